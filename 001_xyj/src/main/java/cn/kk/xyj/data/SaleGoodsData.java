/*
 * One shop row, as read from the server's goods list.
 */
package cn.kk.xyj.data;

public class SaleGoodsData {
	public int goodsId;
	public String name;
	public int iconId;
	public int price;
}
