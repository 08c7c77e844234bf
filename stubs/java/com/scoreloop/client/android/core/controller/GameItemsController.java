/*
 * Stand-in for the ScoreLoop client (a game server with sign-in and billing, not to be had):
 * client and server in one process, in memory, with the data of stubs/scoreloop.properties.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.GameItem;
import com.scoreloop.client.android.core.model.PaymentMethod;
import com.scoreloop.client.android.core.model.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class GameItemsController extends RequestController
{
	private List<GameItem> gameItems = new ArrayList<GameItem>();

	public GameItemsController(RequestControllerObserver observer)
	{
		super(observer);
	}

	/** Loads the game's coin packs, each with the payment methods that sell it. */
	public void loadCoinPacks()
	{
		request(new Runnable()
		{
			public void run()
			{
				Properties data = Session.getCurrentSession().getData();
				List<GameItem> loaded = new ArrayList<GameItem>();
				for (String id : data.getProperty("coinpacks").split(","))
				{
					String price = data.getProperty("coinpack." + id + ".price");
					if (price.length() == 0)
						price = null;
					List<PaymentMethod> methods = new ArrayList<PaymentMethod>();
					for (String method : data.getProperty("coinpack." + id + ".methods").split(","))
					{
						if (method.length() > 0)
						{
							boolean external = Boolean.parseBoolean(data.getProperty("method." + method + ".external"));
							methods.add(new PaymentMethod(data.getProperty("method." + method + ".name"), external ? null : price));
						}
					}
					loaded.add(new GameItem(data.getProperty("coinpack." + id + ".name"), price, methods));
				}
				gameItems = loaded;
			}
		});
	}

	public List<GameItem> getGameItems()
	{
		return gameItems;
	}
}
