/*
 * Lazily loads and caches UI images from fixed file-name tables, through one shared instance
 * returned by getInstance. getImage(id) loads res/icon/ plus the MAIN_PNG name on first use. The
 * three-argument form splits that image into tiles of the given size and caches the tiles per id
 * and size. getForeImage and getRoleImage do the same for FORE_PNG and the two shadow images, and
 * ids out of range return null.
 */
package cn.kk.xyj.utils;

import cn.kk.game.core.graphics.LImage;
import cn.kk.game.utils.GraphicsUtils;

import java.util.HashMap;
import java.util.Map;

public class Images {
	
	public static final String[] MAIN_PNG = {"renwu-jz.png","packsack.png","qianghua.png","zhenfa.png","renwu.png",
									"xiuxian.png","qishu.png","xianban.png","bangpai.png","chengjiu.png",
									"xitong.png","xiwutang.png","shijie.png","jingjichang.png","jiuguanzhaomu.png",
									"huodong.png","renwuzhiyin.png","lingqufenglu.png","jubaodai.png","gonglie.png",
									"huicheng.png","online_rewards.png","renwutouxiang.png","renwuyindaobeijing.png","zhixingrenwu.png",
									"tipsicon.png","renwu-jf.png","head-jf.png","renwu-qm.png","head-qm.png",
									"renwu-xl.png","head-xl.png","assist.png","gift.png","landlords.png",
									"bao_ku.png","mealbuff.png","email_icon.png","sky_tower.png","yabiao.png","nine_game.png",
									"dengrulibao.png","jihuolibao.png","jingcaihuodong.png","shouchonglibao.png","viplibao.png",
									"youxilibao.png","yuanbao_fanhuan.png","nd91_game.png"
									};
	
	
	/**
	 * Slots indexed like MAIN_PNG. The bounds check uses MAIN_PNG.length (49 names), so the
	 * fiftieth slot is never filled.
	 */
	public static LImage[] images = new LImage[50];
	
	private static LImage[] images_fore = new LImage[14];
	private static LImage[] role = new LImage[2];
	
	public static final String[] FORE_PNG = {"char.png","copper_cash.png","exp.png","head_interface1.png","head_interface2.png","head-1.png",
									"hp.png","ingot.png","menu_open.png","menu_close.png","rechange.png","system_bg.png","bg_mengban.png",
									"email_icon.png"									
									};
	
	private Images() {
		
	}
	
	/**
	 * Locks the shared array so concurrent callers see one load per slot.
	 */
	public LImage getImage(int id){
		synchronized (images) {
			if(id>=MAIN_PNG.length||id<0){
				return null;	
			}
			if(images[id]==null){
				images[id] = GraphicsUtils.loadImage("res/icon/"+MAIN_PNG[id],false);
			}
			return images[id];
		}
	}
	private static Map<String, LImage[]> imagesIconMap = new HashMap<String, LImage[]>();
	/**
	 * The cache key joins id and tile size, for example "3-32-32", so each size of the same icon
	 * is split and cached separately while the base image is shared. If the base image is missing,
	 * null is returned and nothing is cached.
	 */
	public synchronized LImage[] getImage(int id,int width,int height){
		String key = id+"-"+width+"-"+height;
		LImage[] images = imagesIconMap.get(key);
		if(images==null){
			LImage image = getImage(id);
			if(image==null)return null;
			images = GraphicsUtils.getSplitImagesByIndex(image, width, height);
			imagesIconMap.put(key, images);
		}
		return images;
	}
	public LImage getForeImage(int id){
		if(id>=images_fore.length||id<0){
			return null;	
		}
		if(images_fore[id]==null){
			images_fore[id] = GraphicsUtils.loadImage("res/"+FORE_PNG[id],false);
		}
		return images_fore[id];
	}
	
	/**
	 * Id 0 loads the normal shadow and id 1 the big one, each only on first request.
	 */
	public LImage getRoleImage(int id){
		if(id>=role.length||id<0){
			return null;	
		}
		if(id==0&&role[0]==null){
			role[id] = GraphicsUtils.loadImage("res/role_shadow.png",false);
		}
		if(id==1&&role[1]==null){
			role[id] = GraphicsUtils.loadImage("res/role_shadow_big.png",false);
		}
		return role[id];
	}
	
	private static Images imagefactory;
	
	/**
	 * Synchronized so that concurrent first callers all receive the same instance.
	 */
	public static synchronized Images getInstance(){
		if(imagefactory!=null){
			return imagefactory;
		}
		imagefactory = new Images();
		return imagefactory;
	}
}
