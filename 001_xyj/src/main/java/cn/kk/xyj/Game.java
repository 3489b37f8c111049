/*
 * Keeps one blocking socket to the game server, shared by all callers, and runs one request and
 * its answer at a time. connect opens it, synReq writes a request and reads the answer, and handle
 * decodes an ok answer's data by command into static state in Database, Npc, GuideButton,
 * GuideData, AllGiftLayer, NormalShopLayer and Content. Locking on the class keeps one thread's
 * request and answer from interleaving with another's. asynReq runs the same exchange on a new
 * thread.
 */
package cn.kk.xyj;

import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.SaleGoodsData;
import cn.kk.xyj.data.TaskData;
import cn.kk.xyj.layer.AllGiftLayer;
import cn.kk.xyj.layer.NormalShopLayer;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.StatusUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * The game server connection. A request is the command (short), the argument count (byte) and each
 * argument as a type tag and its value; the answer is the command, ok (boolean), a message (UTF,
 * shown when not empty) and, when ok, the command's data.
 */
public class Game {
	public static final int ENTER = 1, TASK = 30, GUIDE_FINISHED = 31, GIFT_LIST = 119;
	private static Socket socket;
	private static DataInputStream in;
	private static DataOutputStream out;

	public static synchronized boolean connect(String host, int port) {
		// Any earlier socket is closed first, so connecting from the server list replaces the old
		// connection.
		closeCurrentClient();
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(host, port), 5000);
			in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
			return true;
		} catch (IOException e) {
			// On failure the half-made socket is closed and cleared, so synReq then returns false
			// at once.
			closeCurrentClient();
			return false;
		}
	}

	public static synchronized void closeCurrentClient() {
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
		}
		socket = null;
	}

	/** Sends the request and handles the answer; true when the server said ok. */
	public static synchronized boolean synReq(int cmd, Object[] args) {
		if (socket == null)
			return false;
		try {
			out.writeShort(cmd);
			// Example: synReq(TASK, {Short 5}) writes the short 30, the count 1, the tag 's' and
			// the short 5.
			out.writeByte(args.length);
			for (Object a : args) {
				if (a instanceof Byte) {
					out.writeByte('b');
					out.writeByte((Byte) a);
				} else if (a instanceof Short) {
					out.writeByte('s');
					out.writeShort((Short) a);
				} else if (a instanceof Integer) {
					out.writeByte('i');
					out.writeInt((Integer) a);
				} else {
					out.writeByte('S');
					out.writeUTF(String.valueOf(a));
				}
			}
			out.flush();
			// The echoed command is read and dropped; an answer belongs to a request only because
			// it comes next on the stream.
			in.readShort();
			boolean ok = in.readBoolean();
			String msg = in.readUTF();
			if (msg.length() > 0)
				StatusUtils.showTipsType(msg);
			// A refusal carries no data, so handle is skipped and the stream already stands at the
			// next answer.
			if (ok)
				handle(cmd, in);
			return ok;
		} catch (IOException e) {
			// Any read or write failure, such as the server closing the socket, shows the
			// disconnect tip and goes back to the login screen.
			StatusUtils.showTipsType("与服务器的连接已断开");
			Database.toLoginScreen();
			return false;
		}
	}

	/** synReq on a background thread. */
	public static void asynReq(final int cmd, final Object[] args) {
		new Thread() {
			public void run() {
				synReq(cmd, args);
			}
		}.start();
	}

	private static void handle(int cmd, DataInputStream in) throws IOException {
		switch (cmd) {
		case ENTER:
			Database.cityId = in.readShort();
			Database.mainCityId = in.readShort();
			Npc.npcs.clear();
			// Counts are single bytes; n counts down to zero, so a zero count leaves the list
			// empty.
			for (int n = in.readByte(); n > 0; n--) {
				Npc npc = new Npc();
				npc.id = in.readShort();
				npc.name = in.readUTF();
				npc.x = in.readShort();
				npc.y = in.readShort();
				npc.function = in.readByte();
				Npc.npcs.add(npc);
			}
			GuideButton.buttons.clear();
			for (int n = in.readByte(); n > 0; n--)
				GuideButton.buttons.add(new GuideButton(in.readByte()));
			// Seven gift types, 0 to 6, each followed by one byte for setCanRewards.
			for (byte type = 0; type < 7; type++)
				AllGiftLayer.setCanRewards(type, in.readByte());
			GuideData.pending.clear();
			for (int n = in.readByte(); n > 0; n--)
				GuideData.pending.add(in.readShort());
			Database.currentTask = readTask(in);
			break;
		case TASK:
			Database.currentTask = readTask(in);
			break;
		case GIFT_LIST: {
			byte type = in.readByte();
			// The type's list is refilled in place, so anything holding that list sees the new
			// entries.
			ArrayList<AllGiftLayer.RewardDatas> list = AllGiftLayer.getActionData(type);
			list.clear();
			for (int n = in.readByte(); n > 0; n--)
				list.add(readReward(in));
			AllGiftLayer.setCanRewards(type, in.readByte());
			break;
		}
		case 120:
			AllGiftLayer.setCanRewards(in.readByte(), in.readByte());
			break;
		case 57: {
			// A leading 1 picks the buy-back list and any other value the sale list; the page
			// numbers come before the goods.
			ArrayList<SaleGoodsData> list = in.readByte() == 1 ? NormalShopLayer.buyBackDatas : NormalShopLayer.saleDatas;
			short page = in.readShort(), maxPage = in.readShort();
			list.clear();
			for (int n = in.readByte(); n > 0; n--) {
				SaleGoodsData d = new SaleGoodsData();
				d.goodsId = in.readInt();
				d.name = in.readUTF();
				d.iconId = in.readShort();
				d.price = in.readInt();
				list.add(d);
			}
			// The page node and shop layer are checked for null, since the answer can come with no
			// shop open.
			if (NormalShopLayer.pageNode != null) {
				NormalShopLayer.pageNode.currentPage = page;
				NormalShopLayer.pageNode.maxPage = maxPage;
			}
			if (Database.screenXYJ != null && Database.screenXYJ.layerNormalShop != null)
				Database.screenXYJ.layerNormalShop.reset();
			break;
		}
		case 16: {
			List<String> lines = new ArrayList<String>();
			for (int n = in.readByte(); n > 0; n--)
				lines.add(in.readUTF());
			NormalShopLayer shop = Database.screenXYJ == null ? null : Database.screenXYJ.layerNormalShop;
			if (shop != null && shop.layerSaleDetail != null)
				shop.layerSaleDetail.setProperty(lines);
			break;
		}
		case 23:
			Content.isGoodsOperateSuccess = true;
			break;
		}
	}

	private static TaskData readTask(DataInputStream in) throws IOException {
		if (!in.readBoolean())
			return null;
		TaskData task = new TaskData();
		task.id = in.readShort();
		task.npcId = in.readShort();
		task.name = in.readUTF();
		task.text = in.readUTF();
		return task;
	}

	private static AllGiftLayer.RewardDatas readReward(DataInputStream in) throws IOException {
		AllGiftLayer.RewardDatas r = new AllGiftLayer.RewardDatas();
		r.id = in.readShort();
		r.status = in.readByte();
		r.name = in.readUTF();
		r.describe = in.readUTF();
		for (int n = in.readByte(); n > 0; n--) {
			AllGiftLayer.OneRewardData one = new AllGiftLayer.OneRewardData();
			one.iconId = in.readShort();
			one.name = in.readUTF();
			one.num = in.readInt();
			r.rewardDatas.add(one);
		}
		return r;
	}
}
