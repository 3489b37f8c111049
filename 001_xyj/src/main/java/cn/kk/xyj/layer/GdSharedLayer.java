/*
 * Shows a floating "click here" guide bubble that follows the player's current task. Each frame
 * createUI asks getNodeX and getNodeY where the bubble belongs, and getNodeX also sets static
 * flags that choose which of three prebuilt bubbles to draw. The bubble sits over the task NPC on
 * the map, beside an open NPC or task dialog, or near the right edge when no task NPC exists. It
 * is parked at -100 while another guide runs, while isInEctype() holds, or before the screen
 * exists. updateLayerInfo steps through the two messages, then marks the shared guide finished,
 * disposes the nodes and detaches the layer.
 */
package cn.kk.xyj.layer;

import android.graphics.Rect;

import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkMengBanLackRectNode;
import cn.kk.game.core.graphics.component.KkUserGuideBgNode;
import cn.kk.game.core.graphics.component.KkUserGuideHandNode;
import cn.kk.game.core.graphics.component.KkUserGuiderReelNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.Database;

import java.util.ArrayList;
import java.util.List;

public class GdSharedLayer extends LLayer {
    /**
     * There are two messages, and their count sets MAX_STEP, so the guide finishes on the second
     * updateLayerInfo call. Index 1 is also the text of the auto-route bubble built in init.
     */
    public static final  StringDraw[] strDraw = new StringDraw[]{
                    new StringDraw( "点击这里" ),
                    new StringDraw( "点击这里\n自动寻路" ),
                    
                };
    public KkMengBanLackRectNode mbanNode;
    public KkUserGuiderReelNode reelNode;
    public KkUserGuideHandNode handNode;
    public KkUserGuideBgNode arrowNineNode;// 箭头九格
    public KkUserGuideBgNode arrowNineNodeVice;

    public static Npc guideNpc;

    /**
     * From the start, the first call moves to step 1, which blanks and hides arrowNineNode and
     * removes the auto-route bubble. The second call reaches MAX_STEP (2) and tears the layer
     * down.
     */
    public void updateLayerInfo() {
        guideStep++;
        if (guideStep < MAX_STEP) {
            if (arrowNineNodeVice != null) {
                remove(arrowNineNodeVice);
                arrowNineNodeVice = null;
            }

            switch (guideStep) {
                case 1:
                    setShowItem(false, false, false, false);
                    break;
                default:
                    setShowItem(true, false, false, false);
                    break;
            }
        } else {
            // Teardown disposes each node field that is still set, then detaches this layer from
            // the screen and drops GuideData's reference to it.
            GuideData.setGuideFinished( GuideData.SHARED );
         
            if (arrowNineNode != null) {
                remove(arrowNineNode);
                arrowNineNode.dispose();
                arrowNineNode = null;
            }
            if( arrowNineNodeVice != null ) {
            	remove(arrowNineNodeVice);
                arrowNineNodeVice.dispose();
                arrowNineNodeVice = null;
            }
            if (reelNode != null) {
                remove(reelNode);
                reelNode.dispose();
                reelNode = null;
            }
            if (handNode != null) {
                remove(handNode);
                handNode.dispose();
                handNode = null;
            }
            if (mbanNode != null) {
                remove(mbanNode);
                mbanNode.dispose();
                mbanNode = null;
            }

            this.xyjScreen.removeComponent(this);
            this.dispose();

            GuideData.layerGdShared = null;
        }
    }

    /**
     * Direction and position tables hold an entry for step 0 only.
     */
    public static byte direct[] = { 1 };
    public KkUserGuideBgNode arrowNodeDownLeft;
    public XYJScreen xyjScreen;

    public static int layerW = 10, layerH = 10;
    /**
     * Both flags are set only by getNodeX during createUI, which clears them first so they
     * describe the current frame alone.
     */
    public static boolean isAutoRoute;
    public static boolean isDialog;
    public static int[] locX = { -2 };
    public static int[] locY = { -2 };
    public static int MAX_STEP = 1;// 引导的次数
    public static Rect[] rectLoc = { new Rect( 8, 80, 245, 0 ), new Rect( 255, 30, 545, 300 ),
                    new Rect( 550, 30, 790, 195 ) };
    static {
    	// Overrides the initial 1 with the message count (2). Every text line then gets the
    	// size-22 font once, at class load.
    	MAX_STEP = strDraw.length;

        int fontSize = 22;
        for (int i = 0; i < strDraw.length; i++) {
            for (int j = 0; j < strDraw[i].textList.size(); j++) {
                strDraw[i].textList.get( j ).setFont( LFont.getFont( fontSize ));
            }
        }
    }
    public static int fontH = 0;
    public static int guideStep = 0;// 当前的引导步骤

    /**
     * Fetches and caches NPC 5 only on step 0; otherwise returns null.
     */
    public static Npc getGdNpc() {
        if (guideStep == 0) {
            guideNpc = Npc.getNpc( (short) 5 );
            return guideNpc;
        }
        return null;
    }


    public void setFinished() {
        setGuideStep(MAX_STEP);
        updateLayerInfo();
    }

    public void setGuideStep(int step) {
        guideStep = step;
    }

    public GdSharedLayer(XYJScreen xyjScreen) {
        super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
        this.xyjScreen = xyjScreen;
        init();
    }

    /**
     * Three bubbles are prepared: arrowNineNode for the map NPC, arrowNineNodeVice with the
     * auto-route text, and arrowNodeDownLeft for dialogs. Only the first two are added to the
     * layer, and createUI draws whichever one is chosen.
     */
    private void init() {
        arrowNineNode = new KkUserGuideBgNode(strDraw[0],direct[0]);
        add( arrowNineNode );
        
        arrowNineNodeVice = new KkUserGuideBgNode( strDraw[1], (byte)0);
        add( arrowNineNodeVice );
        
    arrowNodeDownLeft = new KkUserGuideBgNode(strDraw[0], (byte)2);
    }
    

    /**
     * The flags are cleared first, and getNodeX must then run before the choice below because it
     * sets them. Positions are read through GuideData.layerGdShared rather than this. If the
     * auto-route bubble was already removed, the main arrow is used instead. The chosen node is
     * positioned and drawn directly, and super.createUI is not called.
     */
    public void createUI(LGraphics g) {

    	isAutoRoute = false;
    	isDialog = false;
    	int nodeX = GuideData.layerGdShared.getNodeX();
    	int nodeY = GuideData.layerGdShared.getNodeY();
    	
    	KkUserGuideBgNode node =arrowNineNode;
    	if(isAutoRoute && arrowNineNodeVice != null) {
    		node = arrowNineNodeVice;
    	}else if(isDialog) {
    		node = arrowNodeDownLeft;
    	}
    	node.setLocation( nodeX,  nodeY  );
    	node.createUI( g );
       
    }
   
    public void onClick(int x, int y) {
        if (xyjScreen.onClick(reelNode, false)) 
        	return;
    }

    public void createRectUI(Rect r) {
    }

    /**
     * Uses the same scheme as GdQiuLKLayer.setShowItem: the arrow bubble is rebuilt, while the
     * reel, hand and mask nodes are created once, then updated or hidden.
     */
    private void setShowItem(boolean arrowNode, boolean reel, boolean hand,
                    boolean mban) {
        if (arrowNode) {
            if (arrowNineNode != null) {
                remove(arrowNineNode);
                arrowNineNode = null;
            }
            arrowNineNode = new KkUserGuideBgNode( strDraw[guideStep], direct[guideStep] );

            add(arrowNineNode);
            arrowNineNode.setNodeWidthHeight( strDraw[guideStep], direct[guideStep] );
            arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);

        } else {
            if (arrowNineNode != null) {
                arrowNineNode.setStrNode(new StringDraw("")); 
                arrowNineNode.setVisible(false);
            }
        }
        if (reel) {
            if (reelNode == null) {
                reelNode = new KkUserGuiderReelNode( strDraw[guideStep] );
                add(reelNode);
            } else {
                reelNode.setStrNode( strDraw[guideStep] );
            }
            reelNode.setNodeWidth( strDraw[guideStep]  );
        } else {
            if (reelNode != null) {
                reelNode.strNode.setStringDraw(new StringDraw("")); 
                reelNode.setVisible(false);
            }
        }
        if (hand) {
            int stX = 80;
            int stY = 400;
            int endX = 235;
            int endY = 250;
            if (handNode == null) {
                handNode = new KkUserGuideHandNode(stX, stY, endX, endY);
                add(handNode);
            } else {
                handNode.setLocation(stX, stY);
                handNode.setEndX(endX);
                handNode.setEndY(endY);
                handNode.setVisible(true);
            }

        } else {
            if (handNode != null) handNode.setVisible(false);
        }

        if (mban) {
            if (mbanNode == null) {
                List<Rect> rectList = new ArrayList<Rect>();

                Rect rect = new Rect(377, 82, 452, 148);
                Rect rect1 = new Rect(250, 154, 326, 220);
                rectList.add(rect);
                rectList.add(rect1);
                mbanNode = new KkMengBanLackRectNode(rectList);
                add(mbanNode);
            }
            mbanNode.setLocation(0.0, 0.0);
        } else {
            if (mbanNode != null) mbanNode.setVisible(false);
        }
    }

   
    public static final int DIALOG_X = 490;
    /**
     * Gives the bubble's screen x, checked in order. It is -100 when there is no screen, another
     * guide is active or isInEctype() holds. Next comes an open NPC dialog (490, or -100 if the
     * dialog belongs to a different NPC than the task NPC), then an open task dialog (490).
     * Otherwise it is the task NPC's map x minus the camera offset, or 90 pixels in from the right
     * edge with isAutoRoute set when there is no task NPC. Example: an NPC at map x 1200 with
     * screenX 800 gives 400.
     */
    public int getNodeX() {
        int x = DIALOG_X;
        if( Database.screenXYJ == null || GuideData.isGuiding || XYJScreen.isInEctype() ) {
            x = -100;
            return x;
        }
        
        Npc npc = Npc.getNpcHaveTask();
        if (Database.screenXYJ.layerNpcDialog != null) {
        	x = DIALOG_X;
        	// isDialog is set even when the dialog's NPC does not match and x becomes -100.
        	isDialog = true;
        	if( Database.screenXYJ.layerNpcDialog.npc != npc  ) {
                x = -100;
            }
        } else if (Database.screenXYJ.layerDialogTask != null) {
        	x = DIALOG_X;
        	isDialog = true;
        	
		} else {
        	if( npc != null ) {
        		x = npc.getX() - XYJScreen.screenX;
            } else {
            	x = XYJScreen.screenWidth - 90;
            	isAutoRoute = true;
            }
        }
       
        return x;
    }

    /**
     * Follows getNodeX's branch order so x and y come from the same case, but sets no flags. The
     * results are 243 beside either dialog (-100 for a non-matching NPC dialog), 170 above a task
     * NPC on the map, and 82 for the auto-route position.
     */
    public int getNodeY() {
        int y = 243;
        if( Database.screenXYJ == null || GuideData.isGuiding || XYJScreen.isInEctype() ) {
            y = -100;
            return y;
        }
        
        Npc npc = Npc.getNpcHaveTask();
        if (Database.screenXYJ.layerNpcDialog != null) {
        	if( Database.screenXYJ.layerNpcDialog.npc != npc ) {
        		y =  -100;
            } else {
            	y = 243;
            }
        } else if (Database.screenXYJ.layerDialogTask != null) {
        	y = 243;
		} else {
        	if( npc != null ) {
            	y = 170;
            } else {
            	y = 82;
            }
        }
        
        return y;
    }
    

}
