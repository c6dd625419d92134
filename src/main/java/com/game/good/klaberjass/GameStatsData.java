package com.game.good.klaberjass;

/**
 * The result of one finished game, handed to GameStats.setGameStatsData.
 */
public class GameStatsData
{
	int gameTypeID;
	int rank;
	boolean winner;

	public void setGameTypeID(int gameTypeID)
	{
		this.gameTypeID = gameTypeID;
	}

	public void setRank(int rank)
	{
		this.rank = rank;
	}

	public void setWinner(boolean winner)
	{
		this.winner = winner;
	}
}
