/*
 * Runs a seven-step on-screen tutorial as a full-screen layer. A static step counter indexes
 * parallel tables of messages, arrow directions and positions, and each updateLayerInfo call
 * advances the counter and rebuilds or hides the guide nodes for the new step. Steps 5 and 6
 * switch from the arrow bubble to a reel node, and on step 4 createUI also draws a highlight
 * rectangle around a function button each frame. Once the counter reaches the message count, the
 * layer records the guide as finished in GuideData, disposes its child nodes, removes itself from
 * the screen and clears the guiding flag. Because the counter is static, a newly constructed layer
 * resumes at whatever step was last reached.
 */
package cn.kk.xyj.layer;

import android.graphics.Rect;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkFunctionNode;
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

import java.util.ArrayList;
import java.util.List;

public class GdQiuLKLayer extends LLayer {
	/**
	 * Message for each guide step, indexed by guideStep. Its length also sets MAX_STEP in the
	 * static block, so adding an entry lengthens the guide and needs matching entries in direct,
	 * locX and locY.
	 */
	public static final  StringDraw[] strDraw = new StringDraw[] { 
	                new StringDraw("点击驿站招募伙伴"),
                    new StringDraw("点击驿站"),
                    new StringDraw("点击邀请"),
                    new StringDraw("恭喜您成功招募\n到虬髯客"),
                    new StringDraw("点击奇术"),
                    new StringDraw("当阵法提升到3级，打开阵法\n界面即可放置第三个英雄"),
                    new StringDraw("如若阵法等级不足，请在\n奇术界面中升级阵法到3级")
   
                };
                public KkMengBanLackRectNode mbanNode;
                public KkUserGuiderReelNode reelNode;
                public KkUserGuideHandNode handNode;
                public KkUserGuideBgNode arrowNineNode;// 箭头九格
                public KkUserGuideBgNode arrowNineNodeVice;

                public static Npc guideNpc;

                /**
                 * Advances the shared step and reshows the nodes for it. Example: going from step
                 * 4 to 5 hides the arrow bubble and shows the reel with strDraw[5]. Going from 6
                 * to 7 reaches MAX_STEP (7), so the teardown branch runs instead.
                 */
                public void updateLayerInfo() {
                    guideStep++;
                    if (guideStep < MAX_STEP) {
                        // The secondary arrow is only removed here, never rebuilt, so it does not
                        // carry over into the next step.
                        if (arrowNineNodeVice != null) {
                            remove(arrowNineNodeVice);
                            arrowNineNodeVice = null;
                        }

                        switch (guideStep) {
                        case 5:
                        case 6:
                            setShowItem(false, true, false, false);
                            break;
                        default:
                            setShowItem(true, false, false, false);
                            break;
                        }
                        
                    } else {
                        // Teardown order: record completion, dispose each child node, detach the
                        // layer through the GuideData reference, dispose it, then clear that
                        // reference and isGuiding. While isGuiding is set, GdSharedLayer parks its
                        // bubble at -100.
                        GuideData.setGuideFinished(GuideData.QIU_LK);

                        if (arrowNineNode != null) {
                            remove(arrowNineNode);
                            arrowNineNode.dispose();
                            arrowNineNode = null;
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

                        this.xyjScreen.removeComponent(GuideData.layerGdQiuLk);

                        this.dispose();

                        GuideData.layerGdQiuLk = null;
                        GuideData.isGuiding = false;
                    }
                }

                /**
                 * Arrow direction per step, passed to KkUserGuideBgNode. This table, locX and locY
                 * each hold one more entry than strDraw. updateLayerInfo only reads them for steps
                 * below MAX_STEP.
                 */
                public static final byte direct[] = { 1, 5, 3, 3,  4, 0, 0, 3 };
                public XYJScreen xyjScreen;

                public static int layerW = 10, layerH = 10;
                public static int[] locX = { -1, 421, 520, 604, -1, -2, -2, 750 };
                public static int[] locY = { -1, 263, 104, 55, -1, -2, -2, 50 };
                public static int MAX_STEP = 7;// 引导的次数
                public static Rect[] rectLoc = { new Rect(8, 80, 245, 0), new Rect(255, 30, 545, 300),
                                new Rect(550, 30, 790, 195) };
                static {
               
                    // Overrides the initial 7 with the real message count. strDraw is declared
                    // earlier, so it is already built when this static block runs.
                    MAX_STEP = strDraw.length;

                    // Every text line of every message gets the size-22 font once, at class load.
                    for (int i = 0; i < strDraw.length; i++) {
                        for (int j = 0; j < strDraw[i].textList.size(); j++) {
                            strDraw[i].textList.get(j).setFont( LFont.getFont(22 ));
                        }
                    }
                }
                public static int fontH = 0;
                public static int guideStep = 0;// 当前的引导步骤

                /**
                 * Only while the guide is still on step 0 does this fetch NPC 7 and cache it in
                 * guideNpc. Any later step yields null and leaves the cached value untouched.
                 */
                public static Npc getGdNpc() {
                    if (guideStep == 0) {
                        guideNpc = Npc.getNpc( (short) 7 );
                        return guideNpc;
                    }
                    return null;
                }

                /**
                 * Only step 4 gets a real rectangle: the button's position inside layerHor is
                 * offset by layerHor's own position to give screen coordinates. For every other
                 * step all corners stay at 1000, which gives a zero-size Rect that the isEmpty()
                 * check skips.
                 */
                public void createRectUI(LGraphics g) {
                    int x1 = 1000;
                    int y1 = 1000;
                    int x2 = 1000;
                    int y2 = 1000;
                    Rect rect = new Rect();
                    RectBox rectBox = new RectBox();
                    KkFunctionNode fcNode = xyjScreen.layerHor.buttonHor[6];
                    switch (guideStep) {
                    case 4:
                        x1 = xyjScreen.layerHor.getX() + fcNode.getX();
                        y1 = xyjScreen.layerHor.getY() + fcNode.getY();
                        x2 = xyjScreen.layerHor.getX() + fcNode.getX() + fcNode.getWidth();
                        y2 = xyjScreen.layerHor.getY() + fcNode.getY() + fcNode.getHeight();
                        break;
                    default:
                        break;
                    }
                    rect.set(x1, y1, x2, y2);

                    // The graphics colour and stroke width carry over to later drawing, so both
                    // are saved here and restored after the 4-pixel outline.
                    LColor oldClr = g.getColor();
                    float width = g.getPaint().getStrokeWidth();
                    g.setColor(GuideData.rectColor);
                    g.getPaint().setStrokeWidth( 4 );
                    if (!rect.isEmpty()) g.drawRect(rect.left, rect.top, rect.width(), rect.height());
                    g.drawRect(rectBox.getX(), rectBox.getY(), rectBox.getWidth(),
                                    rectBox.getHeight());
                    g.getPaint().setStrokeWidth(width );
                    g.setColor(oldClr);
                }

                /**
                 * Setting MAX_STEP before updateLayerInfo's increment makes the counter MAX_STEP +
                 * 1 (8), so the teardown branch runs.
                 */
                public void setFinished() {
                    setGuideStep(MAX_STEP);
                    updateLayerInfo();
                }

                public void setGuideStep(int step) {
                    guideStep = step;
                }

                public GdQiuLKLayer(XYJScreen xyjScreen) {
                    super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
                    this.xyjScreen = xyjScreen;
                    init();
                }

                /**
                 * Builds the bubble for the current static step, so a layer created mid-guide
                 * shows that step's message rather than the first one.
                 */
                private void init() {
                    arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep], direct[guideStep]);
                    add(arrowNineNode);
                    arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
                }

                public void createUI(LGraphics g) {
                    super.createUI(g);
                    createRectUI(g);
                }

                public void onClick(int x, int y) {
                    if (xyjScreen.onClick(reelNode, false)) return;

                    
                }

                /**
                 * Each flag shows or hides one kind of guide node for guideStep. The arrow bubble
                 * is recreated each time. The reel, hand and mask nodes are created once, then
                 * updated or hidden, and stay attached to the layer while hidden.
                 */
                private void setShowItem(boolean arrowNode, boolean reel, boolean hand,
                                boolean mban) {
                    if (arrowNode) {
                        if (arrowNineNode != null) {
                            remove(arrowNineNode);
                            arrowNineNode = null;
                        }
                        arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep],direct[guideStep]);

                        add(arrowNineNode);
                        arrowNineNode.setNodeWidthHeight(strDraw[guideStep], direct[guideStep]);
                        arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);

                    } else {
                        // A hidden bubble also has its text blanked, not just its visibility
                        // turned off.
                        if (arrowNineNode != null) {
                            arrowNineNode.setStrNode(new StringDraw(""));
                            arrowNineNode.setVisible(false);
                        }
                    }
                    if (reel) {
                        if (reelNode == null) {
                            reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
                            add(reelNode);
                        } else {
                            reelNode.setStrNode(strDraw[guideStep]);
                        }
                        // The width is recalculated from the new message whether the reel was just
                        // created or reused.
                        reelNode.setNodeWidth(strDraw[guideStep]);
                    } else {
                        if (reelNode != null) {
                            reelNode.strNode.setStringDraw(new StringDraw(""));
                            reelNode.setVisible(false);
                        }
                    }
                    if (hand) {
                        // The hand gets a fixed start (80, 400) and end (235, 250) whatever the
                        // step.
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
                    	 // The mask is built once from two fixed rectangles. Later calls only
                    	 // reset its location to the layer origin.
                    	 if(mbanNode == null) {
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

               

            }
