package engine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import main.Mainx;

import org.bukkit.entity.Chicken;
import org.bukkit.event.Listener;

/*
 * The EngineListener joins the players' actions to Core
 */

public class EngineListener implements Listener {

	public EngineListener(Core core, Mainx main) {
		this.core = core;
		this.main = main;
	}

	Core core;
	Mainx main;

	//the chickens of each map
	public HashMap<String, ArrayList<Chicken>> despawn = new HashMap<String, ArrayList<Chicken>>();
	//an eliminated player's name -> the map
	public HashMap<String, String> getmap = new HashMap<String, String>();
	//the eliminated players of each map
	public HashMap<String, ArrayList<String>> spectators = new HashMap<String, ArrayList<String>>();

	public void despawnAllChicks() throws IOException {
		for (String map : core.getMaps()) {
			main.despawnAllOfMap(map);
		}
	}
}
