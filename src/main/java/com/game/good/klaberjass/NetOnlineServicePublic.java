/*
 * NetOnlineService whose constructor sets roomType to 0.
 */
package com.game.good.klaberjass;

public class NetOnlineServicePublic extends NetOnlineService{

	public NetOnlineServicePublic(Main main) {
		super(main);
		// パブリックルーム
		this.roomType = 0;
	}

}
