/*
 * The current task, as readTask decodes it from the server.
 */
package cn.kk.xyj.data;

public class TaskData {
	public short id;
	public short npcId;
	public String name;
	public String text;
}
