/*
 * NetOnlineService whose constructor sets roomType to 1.
 */
package com.game.good.klaberjass;

public class NetOnlineServicePrivate extends NetOnlineService{

	public NetOnlineServicePrivate(Main main) {
		super(main);
		// プライベートルーム
		this.roomType = 1;
	}

}
