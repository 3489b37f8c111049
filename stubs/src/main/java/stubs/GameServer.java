package stubs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game server: the client's socket protocol (cn.kk.xyj.Game) over one small world
 * built in code: a city wider than the screen with a shop keeper, a task giver and a post station,
 * two shops and a buy-back list, a chain of two tasks, the recruit and task guides pending, and the
 * gift lists. Nothing is paid here, so VIP and first-charge gifts stay unclaimable.
 */
public class GameServer {
	static final int ENTER = 1, TASK = 30, GUIDE_FINISHED = 31, GIFT_LIST = 119;
	public final Set<String> tickets = ConcurrentHashMap.newKeySet();
	private final ServerSocket server;
	private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
	private final Thread acceptor;

	static final short CITY = 1;
	static final Object[][] NPCS = { { 3, "杂货商", 260, 220, 1 }, { 5, "引路人", 560, 200, 0 }, { 7, "驿站", 1050, 210, 2 } };
	static final Object[][] TASKS = { { 1, 5, "拜见引路人", "初入江湖，先去拜见城中的引路人。" }, { 2, 3, "采购补给", "去杂货商那里看看，\n备些丹药再上路。" } };
	static final byte[] GUIDE_BUTTONS = { 0, 1, 2, 3, 4, 5, 6, 31, 32, 33, 34, 35, 36, 37 };
	static final String GIFT_CODE = "XYJ2026";

	public record Goods(int id, String name, int icon, int price) {
	}

	record Item(int icon, String name, int num) {
	}

	public static class Reward {
		final short id;
		byte status;
		final String name, describe;
		final Item[] items;

		Reward(int id, int status, String name, String describe, Item... items) {
			this.id = (short) id;
			this.status = (byte) status;
			this.name = name;
			this.describe = describe;
			this.items = items;
		}
	}

	public final List<Goods> copper = new ArrayList<>(), yuanbao = new ArrayList<>(), buyBack = new ArrayList<>();
	public final List<List<Reward>> gifts = new ArrayList<>();
	public final Set<Short> pendingGuides = new HashSet<>(Arrays.asList((short) 36, (short) 1));
	public final Set<String> usedCodes = new HashSet<>();
	public int taskIndex;

	public GameServer(int port) throws IOException {
		String[] names = { "回春丹", "金疮药", "布衣", "草鞋", "木剑", "铁剑", "皮甲", "铁甲", "护身符", "玉佩", "铜镜", "竹笠", "麻绳", "火把", "干粮" };
		for (int i = 0; i < names.length; i++)
			copper.add(new Goods(1001 + i, names[i], 1 + i % 4, 100 * (i + 1)));
		String[] yb = { "强化石", "洗炼符", "经验丹", "招募令" };
		for (int i = 0; i < yb.length; i++)
			yuanbao.add(new Goods(2001 + i, yb[i], 5, 10 * (i + 1)));
		buyBack.add(new Goods(3001, "旧布衣", 6, 50));
		buyBack.add(new Goods(3002, "旧木剑", 6, 80));
		Item gold = new Item(2, "元宝", 50), copperItem = new Item(1, "铜钱", 20000);
		gifts.add(List.of(new Reward(1, 1, "开服冲级赛", "活动期间角色达到30级即可领取。", gold, copperItem),
				new Reward(2, 2, "连续登录", "连续登录三天即可领取。", gold), new Reward(3, 0, "累计消费", "活动期间累计消费满500元宝即可领取。", gold),
				new Reward(4, 2, "每日签到", "每日签到即可领取。", copperItem), new Reward(5, 1, "全民冲榜", "战力榜前一百名可领取。", gold, copperItem)));
		List<Reward> days = new ArrayList<>();
		for (int d = 1; d <= 7; d++)
			days.add(new Reward(10 + d, d == 1 ? 2 : d == 2 ? 1 : 0, "第" + d + "天", "", new Item(1, "铜钱", d * 10000), new Item(3, "体力丹", d)));
		gifts.add(days);
		gifts.add(List.of(new Reward(21, 0, "VIP1礼包", "", gold), new Reward(22, 0, "VIP2礼包", "", gold, copperItem),
				new Reward(23, 0, "VIP3礼包", "", gold, copperItem, new Item(4, "招募令", 1))));
		gifts.add(List.of());
		gifts.add(List.of(new Reward(30, 1, "竞技场周赛", "每周竞技场排名前十可领取。", gold, new Item(4, "招募令", 2)),
				new Reward(31, 0, "世界BOSS", "击杀世界BOSS后可领取。", copperItem), new Reward(32, 2, "副本首通", "首次通关英雄副本可领取。", gold),
				new Reward(33, 0, "阵法大师", "阵法升到五级可领取。", copperItem), new Reward(34, 1, "伙伴满员", "招满八名伙伴可领取。", gold, copperItem)));
		gifts.add(List.of(new Reward(40, 1, "在线30分钟", "今日累计在线30分钟即可领取。", copperItem)));
		gifts.add(List.of(new Reward(50, 0, "首充大礼包", "", new Item(2, "元宝", 288), new Item(1, "铜钱", 280000), new Item(4, "黑熊精武将卡", 1))));
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		acceptor = new Thread(this::accept, "GameServer");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int port() {
		return server.getLocalPort();
	}

	/** Closes the port and the open connections; the port is free once the accepting thread has left. */
	public void close() {
		try {
			server.close();
			acceptor.join(1000);
			for (Socket s : clients)
				s.close();
		} catch (IOException | InterruptedException e) {
		}
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				clients.add(s);
				Thread t = new Thread(() -> serve(s));
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** A refusal: the answer's ok is false and this is its message. */
	static class Refused extends Exception {
		Refused(String msg) {
			super(msg);
		}
	}

	private void serve(Socket s) {
		try (s) {
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
			while (true) {
				short cmd = in.readShort();
				Object[] args = new Object[in.readByte()];
				for (int i = 0; i < args.length; i++) {
					byte tag = in.readByte();
					args[i] = tag == 'b' ? (Object) in.readByte() : tag == 's' ? (Object) in.readShort() : tag == 'i' ? (Object) in.readInt() : in.readUTF();
				}
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				out.writeShort(cmd);
				try {
					String msg = handle(cmd, args, new DataOutputStream(data));
					out.writeBoolean(true);
					out.writeUTF(msg);
					data.writeTo(out);
				} catch (Refused r) {
					out.writeBoolean(false);
					out.writeUTF(r.getMessage());
				}
				out.flush();
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			clients.remove(s);
		}
	}

	private static int num(Object o) {
		return ((Number) o).intValue();
	}

	private synchronized String handle(int cmd, Object[] a, DataOutputStream d) throws IOException, Refused {
		switch (cmd) {
		case ENTER:
			if (!tickets.contains(a[0]))
				throw new Refused("登录已失效，请重新登录");
			d.writeShort(CITY);
			d.writeShort(CITY);
			d.writeByte(NPCS.length);
			for (Object[] n : NPCS) {
				d.writeShort(num(n[0]));
				d.writeUTF((String) n[1]);
				d.writeShort(num(n[2]));
				d.writeShort(num(n[3]));
				d.writeByte(num(n[4]));
			}
			d.writeByte(GUIDE_BUTTONS.length);
			d.write(GUIDE_BUTTONS);
			for (List<Reward> list : gifts)
				d.writeByte(flag(list));
			d.writeByte(pendingGuides.size());
			for (short id : pendingGuides)
				d.writeShort(id);
			writeTask(d);
			return "";
		case TASK:
			if (taskIndex >= TASKS.length || num(TASKS[taskIndex][0]) != num(a[0]))
				throw new Refused("没有这个任务");
			taskIndex++;
			writeTask(d);
			return "任务完成";
		case GUIDE_FINISHED:
			pendingGuides.remove((short) num(a[0]));
			return "";
		case GIFT_LIST: {
			int type = num(a[0]);
			List<Reward> list = gifts.get(type);
			d.writeByte(type);
			d.writeByte(list.size());
			for (Reward r : list) {
				d.writeShort(r.id);
				d.writeByte(r.status);
				d.writeUTF(r.name);
				d.writeUTF(r.describe);
				d.writeByte(r.items.length);
				for (Item i : r.items) {
					d.writeShort(i.icon);
					d.writeUTF(i.name);
					d.writeInt(i.num);
				}
			}
			d.writeByte(flag(list));
			return "";
		}
		case 120:
			for (int type = 0; type < gifts.size(); type++)
				for (Reward r : gifts.get(type))
					if (r.id == num(a[2])) {
						if (r.status != 1)
							throw new Refused(r.status == 2 ? "该奖励已领取" : "尚未达到领取条件");
						r.status = 2;
						d.writeByte(type);
						d.writeByte(flag(gifts.get(type)));
						return "领取成功";
					}
			throw new Refused("奖励不存在");
		case 113:
			if (!GIFT_CODE.equals(a[0]))
				throw new Refused("序列号无效");
			if (!usedCodes.add((String) a[0]))
				throw new Refused("该序列号已使用");
			return "兑换成功，礼包已放入背包";
		case 57: {
			int type = num(a[0]), page = num(a[2]), size = num(a[3]);
			List<Goods> list = type == 1 ? buyBack : type == 2 ? yuanbao : copper;
			int maxPage = Math.max(1, (list.size() + size - 1) / size);
			page = Math.max(1, Math.min(page, maxPage));
			List<Goods> shown = list.subList((page - 1) * size, Math.min(list.size(), page * size));
			d.writeByte(type == 1 ? 1 : 0);
			d.writeShort(page);
			d.writeShort(maxPage);
			d.writeByte(shown.size());
			for (Goods g : shown) {
				d.writeInt(g.id);
				d.writeUTF(g.name);
				d.writeShort(g.icon);
				d.writeInt(g.price);
			}
			return "";
		}
		case 16: {
			Goods g = find(num(a[0]), copper, yuanbao, buyBack);
			d.writeByte(3);
			d.writeUTF("编号：" + g.id);
			d.writeUTF("售价：" + g.price);
			d.writeUTF(g.id < 2000 ? "铜钱购买" : g.id < 3000 ? "元宝购买" : "可回购");
			return "";
		}
		case 23: {
			boolean back = num(a[3]) == 6;
			Goods g = back ? find(num(a[1]), buyBack) : find(num(a[1]), copper, yuanbao);
			if (back)
				buyBack.remove(g);
			return (back ? "回购成功：" : "购买成功：") + g.name;
		}
		default:
			throw new Refused("未知的请求");
		}
	}

	@SafeVarargs
	private static Goods find(int id, List<Goods>... lists) throws Refused {
		for (List<Goods> list : lists)
			for (Goods g : list)
				if (g.id == id)
					return g;
		throw new Refused("物品不存在");
	}

	private static int flag(List<Reward> list) {
		for (Reward r : list)
			if (r.status == 1)
				return 1;
		return 0;
	}

	private void writeTask(DataOutputStream d) throws IOException {
		d.writeBoolean(taskIndex < TASKS.length);
		if (taskIndex < TASKS.length) {
			Object[] t = TASKS[taskIndex];
			d.writeShort(num(t[0]));
			d.writeShort(num(t[1]));
			d.writeUTF((String) t[2]);
			d.writeUTF((String) t[3]);
		}
	}
}
