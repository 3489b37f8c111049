package cn.kk.xyj.data;

import cn.kk.xyj.utils.Database;

import java.util.ArrayList;
import java.util.List;

/** An NPC of the current city; function 1 keeps a shop. */
public class Npc {
	public static final List<Npc> npcs = new ArrayList<Npc>();
	public short id;
	public String name;
	public int x, y;
	public byte function;

	public int getX() {
		return x;
	}

	public static Npc getNpc(short id) {
		for (Npc npc : npcs)
			if (npc.id == id)
				return npc;
		return null;
	}

	public static Npc getNpcByFunction(int function) {
		for (Npc npc : npcs)
			if (npc.function == function)
				return npc;
		return null;
	}

	/** The NPC of the current task in this city, else null. */
	public static Npc getNpcHaveTask() {
		return Database.currentTask == null ? null : getNpc(Database.currentTask.npcId);
	}
}
