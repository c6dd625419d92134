package com.game.good.klaberjass;

import com.game.good.common.Common;

import java.io.IOException;

public class PanelView extends GeneralPanelView
{
	int motionSeq;
	boolean motionMsgInit;
	boolean motionChangeTurn;
	int motionNextState;
	String netPlayerNameS;
	String netPlayerNameN;
	String netResumingData;

	int netFirstDealer;
	int netInitStage;
	boolean netSaveFlg = false;
	boolean netOnlineRematch;
	int netOnlineState;
	int netOnlineStateRematch;

	//NET

	void initNet()
	{
		netFirstDealer = 3;
		netInitStage = 0;

		main.settings.setNetValue();
	}

	void initNetOnlineState()
	{
		netOnlineState = 0;		//INITIALIZING
		initNetOnlineStateRematch();
	}

	void initNetOnlineStateRematch()
	{
		netOnlineStateRematch = 4;				//CHOOSE
		netOnlineRematch = false;
	}

	void initNetGame()
	{
		if(checkNetOnline())
			if(netOnlineRematch)
			{
				main.net.changeState(4);	//CHOOSE
				netOnlineRematch = false;
			}
	}

	@Override
	void doNet()
	{
		state = 10;		//NETINIT
		errorNetFlg = false;
		setNetFlg(true);
		initNet();
		initNetOnlineState();

		drawView();
	}

	@Override
	void doNetInit()
	{
		try
		{
			if (main.net.getConnectionType() == 0)
				netServer();
			else
				netClient();
		}
		catch(IOException e)
		{
			errorNet();
		}
	}

	@Override
	void doNetError()
	{
		initNet();

		forceDrawView();
	}

	void doNetOnlineChangeState(int state)
	{
		if (state == 4 || state == 5 || state == 6)
			netOnlineStateRematch = state;
		else
			netOnlineState = state;

		forceDrawView();
	}

	void doNetOnlineDisconnect(int side, int reason)
	{
		errorNet();
		if (side == 0 || reason == 1)
			main.vPanel.initNewgame(false);

		forceDrawView();
	}

	boolean doNetRead()
	{
		boolean readFlg = false;
		try
		{
			if (main.engine.getState() == 0 || main.engine.getState() == 1)
				readFlg = netReadDeal();
			else if (main.engine.getState() == 2  || main.engine.getState() == 3)
				readFlg = netReadBid1();
			else if (main.engine.getState() == 4  || main.engine.getState() == 5)
				readFlg = netReadBid2();
			else if (main.engine.getState() == 6)
				readFlg = netReadSchmeiss();
			else if (main.engine.getState() == 8)
				readFlg = netReadDixExchange();
			else if (main.engine.getState() == 10)
				readFlg = netReadMeldElder1();
			else if (main.engine.getState() == 11)
				readFlg = netReadMeldYounger1();
			else if (main.engine.getState() == 12)
				readFlg = netReadMeldElder2();
			else if (main.engine.getState() == 13)
				readFlg = netReadMeldYounger2();
			else if (main.engine.getState() == 14)
				readFlg = netReadMeldElder3();
			else if (main.engine.getState() == 15)
				readFlg = netReadMeldYounger3();
			else if (main.engine.getState() == 16)
				readFlg = netReadMeldElder4();
			else if (main.engine.getState() == 17)
				readFlg = netReadMeldYounger4();
			else if (main.engine.getState() == 18)
				readFlg = netReadMeldConfirm();
			else if (main.engine.getState() == 20)
				readFlg = netReadMeldReveal();
			else if (main.engine.getState() == 22)
				readFlg = netReadMeldAdditional();
			else if (main.engine.getState() == 23 || main.engine.getState() == 25)
				readFlg = netReadTrick();
		}
		catch(IOException e)
		{
			errorNet();
		}

		return readFlg;
	}

	void netServer() throws IOException
	{
		String str, strWrite;

		if(netInitStage == 0)
		{
			str = main.net.read();
			if (str == null)
				return;
			if (!checkNetProtocolServer(str))
				return;
			++netInitStage;
		}
		else if(netInitStage == 1)
		{
			main.net.write(getNetInitText());
			++netInitStage;
		}
		else if (netInitStage == 2)
		{
			str = main.net.read();
			if (str == null)
				return;

			netSetName(netGetName(), str, true);
			++netInitStage;
		}
		else if (netInitStage == 3)
		{
			strWrite = netGetName();
			main.net.write(strWrite);
			++netInitStage;
		}
		else if(netInitStage == 4)
		{
			str = main.net.read();
			if (str == null)
				return;
			if (!str.equals("position"))
				throw new IOException();
			++netInitStage;
		}
		else if(netInitStage == 5)
		{
			main.net.write("non-dealer");
			++netInitStage;
		}
		else if(netInitStage == 6)
		{
			str = main.net.read();
			if(str == null)
				return;
			if(str.equals("schmeiss"))
			{
				int i = 0;
				if(main.settings.getSchmeiss())
					i = 1;
				main.settings.setNetSchmeiss(main.settings.getSchmeiss());
				main.net.write(String.valueOf(i));
			}
			else if(str.equals("meld"))
			{
				int i = main.settings.getMeld();
				main.settings.setNetMeld(i);
				main.net.write(String.valueOf(i));
			}
			else if(str.equals("maker point"))
			{
				int i = main.settings.getMakerPoint();
				main.settings.setNetMakerPoint(i);
				main.net.write(String.valueOf(i));
			}
			else if(str.equals("resuming"))
			{
				if(main.net.checkResume())
				{
					NetResumeData resumeData = new NetResumeData(main);
					resumeData.setData();
					String strEncrypted = Common.encrypt(resumeData.getDataString(), "&'!*+$%)%$(%");
					main.net.write(strEncrypted);
				}
				else
				{
					main.engine.setDealer(1);	//SERVER
					main.net.write("none");
				}
			}
			else if(str.equals("end options"))
			{
				strWrite = "ok";
				main.net.write(strWrite);
				++netInitStage;
			}
			else
				main.net.write("disable");
		}
		else if(netInitStage == 7)
		{
			str = main.net.read();
			if (str == null)
				return;
			if(str.equals("ok"))
			{
				netWriteSettings();
			}
			else
				throw new IOException();
		}
	}

	void netClient() throws IOException
	{
		String str, strWrite;

		if(netInitStage == 0)
		{
			main.net.write(getNetInitText());
			++netInitStage;
		}
		else if(netInitStage == 1)
		{
			str = main.net.read();
			if (str == null)
				return;
			if (!checkNetProtocolClient(str))
				return;
			++netInitStage;
		}
		else if (netInitStage == 2)
		{
			strWrite = netGetName();
			main.net.write(strWrite);
			++netInitStage;
		}
		else if(netInitStage == 3)
		{
			str = main.net.read();
			if (str == null)
				return;

			netSetName(netGetName(), str, false);
			++netInitStage;
		}
		else if(netInitStage == 4)
		{
			main.net.write("position");
			++netInitStage;
		}
		else if(netInitStage == 5)
		{
			str = main.net.read();
			if (str == null)
				return;
			if (!str.equals("non-dealer"))
				throw new IOException();
			++netInitStage;
		}
		else if(netInitStage == 6)
		{
			main.net.write("schmeiss");
			++netInitStage;
		}
		else if(netInitStage == 7)
		{
			str = main.net.read();
			if (str == null)
				return;
			boolean bool = false;
			if(Integer.parseInt(str) == 1)
				bool = true;
			main.settings.setNetSchmeiss(bool);
			++netInitStage;
		}
		else if(netInitStage == 8)
		{
			main.net.write("meld");
			++netInitStage;
		}
		else if(netInitStage == 9)
		{
			str = main.net.read();
			if (str == null)
				return;
			int i = Integer.parseInt(str);
			main.settings.setNetMeld(i);
			++netInitStage;
		}
		else if(netInitStage == 10)
		{
			main.net.write("maker point");
			++netInitStage;
		}
		else if(netInitStage == 11)
		{
			str = main.net.read();
			if (str == null)
				return;
			int i = Integer.parseInt(str);
			main.settings.setNetMakerPoint(i);
			++netInitStage;
		}
		else if(netInitStage == 12)
		{
			main.net.write("resuming");
			++netInitStage;
		}
		else if(netInitStage == 13)
		{
			str = main.net.read();
			if(str == null)
				return;
			main.engine.setDealer(2);	//CLIENT
			if(str.equals("disable"))	//resuming setting
			{
			}
			else if(str.equals("none"))
			{
				netResumingData = null;
			}
			else
			{
				String strDecrypted = Common.decrypt(str, "&'!*+$%)%$(%");
				netResumingData = strDecrypted;
			}
			++netInitStage;
		}
		else if(netInitStage == 14)
		{
			strWrite = "end options";
			main.net.write(strWrite);
			++netInitStage;
		}
		else if(netInitStage == 15)
		{
			str = main.net.read();
			if(str == null)
				return;
			if(str.equals("ok"))
			{
				++netInitStage;
			}
			else
				throw new IOException();
		}
		else if(netInitStage == 16)
		{
			main.net.write("ok");
			netReadSettings();
		}
	}

	void netWriteSettings() throws IOException
	{
		netSaveFlg = true;
		netFirstDealer = 1;		//SERVER
		if(!main.net.checkResume())
		{
			dismissDialog();
			initFlg();
			main.log.initData(main.settings);
			main.log.data.setDealer(1);	//SERVER
			main.log.data.setGameSettings(main.settings);
			main.engine.newgame();
			main.engine.setDealer(1);	//SERVER
			main.engine.setState(0);	//DEALING
			state = 6;
			main.net.showConnected();
		}
		else
		{
			state = getThinkState();
			setTitleBar();
		}

		drawView();
	}

	void netReadSettings() throws IOException
	{
		netSaveFlg = false;
		netFirstDealer = 2;		//CLIENT
		main.log.initData(main.settings);
		main.log.data.setDealer(2);	//CLIENT
		main.log.data.setGameSettings(main.settings);
		dismissDialog();
		initFlg();
		if(netResumingData == null)
		{
			main.engine.newgame();
			main.engine.setDealer(2);	//CLIENT
			main.engine.setState(0);	//DEALING
			state = 5;
			main.net.showConnected();
		}
		else
		{
			NetResumeData resumeData = new NetResumeData(main);
			resumeData.setDataString(netResumingData);
			resumeData.loadData(2);
			state = getThinkState();
			setTitleBar();

			main.context.setShowBanner(false);
		}

		drawView();
	}

	void netWriteDeal() throws IOException
	{
		String strWrite = main.engine.getCardLayout().getDataString();
		String strEncrypted = Common.encrypt(strWrite, "&'!*+$%)%$(%");
		main.net.write(strEncrypted);
	}

	boolean netReadDeal() throws IOException
	{
		String str = main.net.read();
		if (str == null)
			return false;
		String strDecrypted = Common.decrypt(str, "&'!*+$%)%$(%");
		main.engine.getCardLayout().setDataString(strDecrypted);

		setTurnToDealer();
		main.engine.setState(1);	//BEFOREBID
		main.engine.setGameState(1);	//BEGINNINGOFHAND
		motionSeq = 0;
		setAnimationDeal();

		return true;
	}

	void netWriteBidTake1() throws IOException
	{
		main.net.write("take");
	}

	void netWriteBidPass1() throws IOException
	{
		main.net.write("pass");
	}

	void netWriteBidSchmeiss() throws IOException
	{
		main.net.write("schmeiss");
	}


	boolean netReadBid1() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("take"))
				clickBidTake1();
			else if (str.startsWith("pass"))
				clickBidPass1();
			else if (str.startsWith("schmeiss"))
				clickBidSchmeiss();
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	void netWriteSchmeissYes() throws IOException
	{
		main.net.write("schmeiss yes");
	}

	void netWriteSchmeissNo() throws IOException
	{
		main.net.write("schmeiss no");
	}


	boolean netReadSchmeiss() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("schmeiss yes"))
				clickBidSchmeissYes();
			else if (str.startsWith("schmeiss no"))
				clickBidSchmeissNo();
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	void netWriteBidTake2(int take) throws IOException
	{
		main.net.write("take:" + take);
	}

	void netWriteBidPass2() throws IOException
	{
		main.net.write("pass");
	}

	boolean netReadBid2() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("take"))
			{
				String[] strs = str.split(":", -1);
				int take = Integer.parseInt(strs[1]);
				clickBidTake2(take);
			}
			else if (str.startsWith("pass"))
				clickBidPass2();
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	void netWriteDixExchange() throws IOException
	{
		main.net.write("exchange");
	}

	void netWriteDixExchangePass() throws IOException
	{
		main.net.write("pass");
	}


	boolean netReadDixExchange() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("exchange"))
				clickDixExchange();
			else if (str.startsWith("pass"))
				clickDixExchangePass();
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	void netWriteMeldElder1(String init) throws IOException
	{
		main.net.write("meld1" + "#" + init);
	}

	boolean netReadMeldElder1() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("meld1"))
			{
				main.engine.initSelectedN();

				String[] strs = str.split("#", -1);
				if(strs.length >= 2)
					main.engine.setSequenceData(2, strs[1]);

				clickMeldElder1();
			}
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	void netWriteMeldYounger1(String init) throws IOException
	{
		main.net.write("meld2" + "#" + init);
	}

	boolean netReadMeldYounger1() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("meld2"))
			{
				main.engine.initSelectedN();

				String[] strs = str.split("#", -1);
				if(strs.length >= 2)
					main.engine.setSequenceData(2, strs[1]);

				clickMeldYounger1();
			}
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	void netWriteMeldElder2() throws IOException
	{
		main.net.write("meld3");
	}

	boolean netReadMeldElder2() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("meld3"))
				clickMeldElder2();
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	void netWriteMeldYounger2() throws IOException
	{
		main.net.write("meld4");
	}

	boolean netReadMeldYounger2() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("meld4"))
				clickMeldYounger2();
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	void netWriteMeldElder3() throws IOException
	{
		main.net.write("meld5");
	}

	boolean netReadMeldElder3() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("meld5"))
				clickMeldElder3();
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	void netWriteMeldYounger3() throws IOException
	{
		main.net.write("meld6");
	}

	boolean netReadMeldYounger3() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("meld6"))
				clickMeldYounger3();
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	void netWriteMeldElder4() throws IOException
	{
		main.net.write("meld7");
	}

	boolean netReadMeldElder4() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("meld7"))
				clickMeldElder4();
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	void netWriteMeldYounger4() throws IOException
	{
		main.net.write("meld8");
	}

	boolean netReadMeldYounger4() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("meld8"))
				clickMeldYounger4();
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	void netWriteMeldConfirm() throws IOException
	{
		main.net.write("confirm");
	}

	boolean netReadMeldConfirm() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("confirm"))
				clickMeldConfirm();
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	void netWriteMeldReveal() throws IOException
	{
		main.net.write("reveal");
	}

	boolean netReadMeldReveal() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("reveal"))
				clickMeldReveal2();
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	void netWriteMeldAdditional(String init) throws IOException
	{
		main.net.write("additional" + "#" + init);
	}

	boolean netReadMeldAdditional() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("additional"))
			{
				main.engine.initSelectedN();

				String[] strs = str.split("#", -1);
				if(strs.length >= 2)
					main.engine.setSequenceData(2, strs[1]);

				clickMeldAdditional();
			}
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	void netWriteTrick(Card card) throws IOException
	{
		main.net.write("trick" + "#" + String.valueOf(card.getKey()));
	}

	boolean netReadTrick() throws IOException
	{
		String str = main.net.read();
		if (str == null)
			return false;
		if (str.startsWith("trick"))
		{
			String[] strs = str.split("#", -1);
			if(strs.length >= 2)
			{
				int key = Integer.parseInt(strs[1]);
				int index = main.engine.getHandIndexByKey(key);
				Card card = main.engine.getHandCardByIndex(index);
				clickTrick(card, index);
			}
		}
		else if (str.startsWith("additional"))
		{
		}
		else
			throw new IOException();

		return true;
	}

	String netGetName()
	{
		if(checkNetOnline())
			return main.settings.getOnlineName();
		else
			return main.settings.getPlayerName();
	}

	void netSetName(String s, String n, boolean server)
	{
		//max name length
		int lengthinit = main.getResources().getInteger(R.integer.max_length_net_name);
		if(s.length() >= lengthinit)
			s = s.substring(0, lengthinit);
		if(n.length() >= lengthinit)
			n = n.substring(0, lengthinit);

		if(s.equals(n))
		{
			if(server)
			{
				netPlayerNameS = s + "1";
				netPlayerNameN = n + "2";
			}
			else
			{
				netPlayerNameS = s + "2";
				netPlayerNameN = n + "1";
			}
		}
		else
		{
			netPlayerNameS = s;
			netPlayerNameN = n;
		}
	}

	void setAnimationMessageWait()
	{
		drawView();

		setMotionWait(getAnimationSpeedMessage());
		anmManager.init(1, 4);	//MOTIONWAIT

		startAnimation();
	}

	void exitAnimationMessageWait()
	{
		if(motionMsgInit)
			initDrawMessage();

		main.engine.setState(motionNextState);
		if(motionChangeTurn)
		{
			changeTurn();
			if(state == 4)		//SYNCWAIT
				nextState = getThinkState();
			else
				state = getThinkState();
		}
		if(motionNextState == 11)	//MELDYOUNGER1
			setAutoSequence();
		else if(motionNextState == 25)	//ALLENDTRICK
			initTrick();

		forceDrawView();
		anmManager.stop();

		if(motionNextState == 1)			//BEFOREBID
		{
			main.engine.changeDealer();
			if(checkNet())
			{
				if(main.engine.getDealer() == 1)		//SERVER
					clickDeal();
				else
				{
					main.engine.setState(1);			//BEFOREBID
					main.engine.setGameState(1);		//BEGINNINGOFHAND
					if(state == 4)		//SYNCWAIT
						nextState = getThinkState();
					else
						state = getThinkState();
				}
			}
			else
				clickDeal();
		}
		else if(motionNextState == 7)		//NEWHAND
			clickDealNine();
		else if(motionNextState == 19)		//MELDHEADER
			clickMeldReveal1();
	}
}
