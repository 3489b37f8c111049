/*
 * Holds the client's global state as static fields: server and resource URLs, login credentials
 * and session values, the player and partners, resource maps keyed by short ids, and UI flags that
 * screens read and write. The server lookups match the id in selectServerData against the parallel
 * ServerIndexs, ServerHttpURLs and ServerSocketURLs arrays, so those arrays must be filled in step
 * and selectServerData set before either lookup runs. Screen switches go through the activity
 * stored in activity, and getMapfileById creates and caches one MapFile per city id on first
 * request.
 */
package cn.kk.xyj.utils;

import android.os.Environment;

import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkWaitSynNode;
import cn.kk.xyj.Game;
import cn.kk.xyj.HeartbeatThread;
import cn.kk.xyj.LoginScreen;
import cn.kk.xyj.Role;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.XiYouJiActivity;
import cn.kk.xyj.data.BattlePrise;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.ServerData;
import cn.kk.xyj.data.TaskData;
import cn.kk.xyj.layer.LoseLayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Database {
	/**
	 * Every resource download URL below is built from this host at class initialisation, all on
	 * port 8080.
	 */
	public static final String RES_HOST_IP="203.0.113.10";
	public static final String downloadResVer = "http://"+RES_HOST_IP+":8080/reshome/getResourceVersionList";
	public static final String download_head = "http://"+RES_HOST_IP+":8080";
	
	public static final String download_res = "http://"+RES_HOST_IP+":8080/reshome/getResource";
	public static final String download_reszip = "http://"+RES_HOST_IP+":8080/reshome/resources.zip";
	public static final String download_folder = "http://"+RES_HOST_IP+":8080/reshome/getDirectoryVersionList";
	
	public static final String GamePassport = "http://203.0.113.11:8888/passport/GameComm";
	public static final String ChargeServerUrl = "http://203.0.113.11:8888/passport/chargeonline.jsp"; 
	
	public static final String VERSION = "3";
	public static XiYouJiActivity activity;
	public static LoginScreen screenLogin;
	public static XYJScreen screenXYJ;
	public static short cityId = -1;
	public static short mainCityId = -1;
	public static HeartbeatThread heartbeatThread;
	/**
	 * Starts at 1 and is set back to 1 by toLoginScreen.
	 */
	public static long sessionId = 1;
	public static long timeOffset = 0;
	public static long tomorrowTime = 0;
	public static long serviceTomorrowTime = 0;
	public static short requestPartnerId = -1;
	
	public static final String resFileName = "resources.zip";
	
	/**
	 * Parallel arrays: the same index describes the same server in all four. They start empty
	 * until a server list is stored.
	 */
	public static short[] ServerIndexs = new short[]{};
	public static String[] ServerNames = new String[]{};
	public static String[] ServerHttpURLs = new String[]{};
	public static String[] ServerSocketURLs = new String[]{};
	
	public static ShareOperateUtils shareOperate;
	public static ServerData selectServerData;
	
	/**
	 * Searches linearly for the index whose ServerIndexs entry equals the selected server's id. If
	 * nothing matches, the loop ends at length and the ternary falls back to index 0. The current
	 * ticket is appended as a query parameter.
	 */
	public static String getServerHTTP(){
		ServerData data = Database.selectServerData;
		int i=0;
		for (;i<ServerIndexs.length;i++) {
			if(ServerIndexs[i]==data.serverId)break;
		}
		i = i == ServerIndexs.length ? 0 : i;
		
		return "http://" + ServerHttpURLs[i]+"?ticket="+ticket;
	}
	public static Object[] getServerSocket(){
		ServerData data = Database.selectServerData;
		int i=0;
		for (;i<ServerIndexs.length;i++) {
			if(ServerIndexs[i]==data.serverId)break;
		}
		i = i == ServerIndexs.length ? 0 : i;
		String url = ServerSocketURLs[i];
		// Drops any path after the first slash, then splits host and port. For example,
		// "host:9000/ws" becomes "host:9000" and returns {"host", 9000}.
		if(url.indexOf("/")!=-1){
			url = url.substring(0, url.indexOf("/"));
		}
		String[] ipAndPort = url.split(":");
		return new Object[]{ipAndPort[0],Integer.parseInt(ipAndPort[1])};
	}
	
	public static final String xyjSysFolder = "/data/data/cn.kk.xyj/files/.xyj/";
	public static final String xyjFolder = Environment.getExternalStorageDirectory().getAbsolutePath()+"/.xyj/";
	public static final String xyjSysFolderList = "/data/.xyj/list";

	public static final int SCREEN_WIDTH = 800;
	public static final int SCREEN_HEIGHT = 480;
	
	public static final String xyjFolderList = Environment.getExternalStorageDirectory().getAbsolutePath()+"/.xyj/list";
	/**
	 * The player object. selectPartner below starts out referring to this same object.
	 */
	public static Role me =  new Role((short)1,true);
	public static Map<Integer, Role> lookUpRoles = new HashMap<Integer, Role>();
	public static String username = "";
	public static String username2 = "";
	public static String passwd = "";
	public static String passwd2 = "";
	public static String platform = "";
	public static final String[] allPlatform = {"","91","xsh","uc"};
	public static String userId = "";
	public static  String userToken = "";
	public static String ticket;
	
	public static KkWaitSynNode waitSynNode;
	
	/**
	 * Final, so all code that synchronizes on it shares one monitor for city loading.
	 */
	public static final Object cityLoadingSyn = new Object();
	
	/**
	 * Caches and name maps keyed by short resource ids.
	 */
	public static  Map<Short,LImage> imgs =new HashMap<Short, LImage>();
	public static Map<Short,String> actionCutOld = new HashMap<Short, String>();
	public static Map<Short,String> actionCutNew = new HashMap<Short, String>();
	public static Map<Short,String> actionPngOld = new HashMap<Short, String>();
	public static Map<Short,String> actionPngNew = new HashMap<Short, String>();
	
	public static Map<Short, String> mapPngOld = new HashMap<Short, String>();
	public static Map<Short, String> mapPngNew = new HashMap<Short, String>();
	

	public static Map<Short,String> actionOld = new HashMap<Short, String>();
	public static Map<Short,String> actionNew = new HashMap<Short, String>();
	public static Map<Short,String> actionSuitOld = new HashMap<Short, String>();
	public static Map<Short,String> actionSuitNew = new HashMap<Short, String>();
	
	public static Map<Short,String> iconOld = new HashMap<Short, String>();
	public static Map<Short,String> iconNew = new HashMap<Short, String>();
	public static Map<Short,String> storyOld = new HashMap<Short, String>();
	public static Map<Short,String> storyNew = new HashMap<Short, String>();
	public static Map<Short,String> mapOld = new HashMap<Short, String>();
	
	public static Map<Short, MapFile> currMapFile = new HashMap<Short, MapFile>();
	
	public final List<BattlePrise> battlePriseList = new ArrayList<BattlePrise>();
	
	
	
	public static  Map<Short,Partner> partners =  new HashMap<Short, Partner>();
	public static       Partner selectPartner = me;
	public static       TaskData currentTask = null;
	public static       TaskData findLoadTaskData = null;
	public static       LoseLayer layerLose = null;
	/**
	 * Both this array and positionEyesEffect hold ten entries, so an index valid in one is valid
	 * in the other.
	 */
	public static final String[] professionNames ={"剑宗","疾风","仙灵","拳魔","妖姬","修罗","旗手","魔将","神将","罗汉"};
	public static final String[] positionEyesEffect ={"增加物理攻击","增加物理攻击","增加法术攻击","增加物理防御","增加法术防御","增加绝技攻击","增加绝技防御","增加绝技攻击","增加绝技防御","增加物理防御"};
	public static boolean fighting = false;
	public static boolean isGoCity = false; 
	public static boolean isNeedGoCity = false;
	public static boolean isMusicOpen = true;
	public static boolean isScreenRoleOpen = true;
	public static boolean isChatInfoOpen = true;
	public static final String[] AllTips = {
		"酒馆会谈有一定几率可招募到强力英雄",
		"击败英雄副本可以获得高级装备制作卷",
		"高级装备远比初级的要好，所以去英雄副本获取装备制作卷吧！",
		"副本打不过去了？变个阵型，再来一次！",
		"问道很强大，一个黄色道术能让你的实力增强很多",
		"想让自己的技能变得强大？修仙吧！",
		"伙伴越多，等级越高，委派的效果就越好",
		"可以用元宝清除强化冷却时间",
		"升级奇术可以极大的增强自己的战斗力~",
		"VIP的级别越高，可享受的福利也就越多",
		"元宝会谈将可以有更高的几率招募到强力英雄",
		"在聚宝袋来聚宝是获得铜钱的最快途径~",
		"没事干了？点开小助手吧~",
		"打败BOSS后，可以在酒馆中会谈到他哦~",
		"培养可以增加人物的属性，这在后期至关重要",
		"背包中锁住的格子可以用元宝开启~",
		"扫荡的时候记得看看自己的背包空间~",
		"装备强化的等级越高，装备的能力将越强大",
		"无论在线离线，都要记得把伙伴丢到习武堂训练哦~",
		"每天都可以领取一次竞技场奖励，不要错过哦",
		"将不同的伙伴放在阵眼，会为所有出战人员提供不同的属性加成",
		"会谈到的伙伴是有时限的，如果会谈到了，千万别下线睡觉哟",

	};
	
	/**
	 * Set once when the class loads.
	 */
	public static long LAST_DRAW = System.currentTimeMillis();
	public static boolean NEXT_FRAME = false;
	public static boolean SPEEDUP = false;
	
	/**
	 * Get-or-create: the first call for a city, say 5, stores a new empty MapFile under 5. Later
	 * calls return that same instance until the map is changed.
	 */
	public static MapFile getMapfileById(short cityId){
		MapFile mapfile = currMapFile.get(cityId);
		if(mapfile==null){
			mapfile = new MapFile();
			currMapFile.put(cityId, mapfile);
		}
		return mapfile;
	}
	
	
	/**
	 * City music is stopped before the activity switches screens.
	 */
	public static  void toMainScreen(){
		MusicUtils.stopCityMusic();
		activity.toMainScreen();
	}
	/**
	 * After switching to the login screen it closes the current client and resets sessionId to its
	 * starting value of 1.
	 */
	public static  void toLoginScreen(){
		activity.toLoginScreen();
		Game.closeCurrentClient();
		sessionId = 1;
	}
	/**
	 * Math.random() lies in [0,1), so the truncated product is 0 to length-1. With 22 tips, 0.999
	 * gives 21.
	 */
	public static String getRandomTip(){
		return AllTips[(int)(Math.random()*AllTips.length)];
	}
	
	/**
	 * Reads FileUtils.getFileRoot() + "mapfile/<id>.map", for example mapfile/12.map for city 12.
	 * A null CRC is turned into "", so callers always get a non-null string.
	 */
	public static String getMapCrc(short cityId){
		File srcFile = new File(FileUtils.getFileRoot()+"mapfile/"+cityId+".map");
		String crc =  CRC.getCRC(srcFile);
		return crc==null?"":crc;
	}
	
	/**
	 * The view's maximum FPS is clamped to at least 10, so 7 becomes 10. Any exception while
	 * reaching the view, such as activity being unset, returns Content.FPS instead.
	 */
	public static int getCurrentFPS(){
		try{
			int fps = (int) activity.gameView().getMaxFPS();
			return Math.max(fps, 10);
		}catch (Exception e) {
			return Content.FPS;
		}
	}
	
	/**
	 * Exceptions are swallowed, so the call does nothing when the view cannot be reached.
	 */
	public static void showFPS(boolean isShow){
		try{
			activity.gameView().setShowFPS(isShow);
		}catch (Exception e) {
		}
	}
}
