/*
 * Holds the id of the server picked on the login screen.
 */
package cn.kk.xyj.data;

public class ServerData {
	public final short serverId;

	public ServerData(short serverId) {
		this.serverId = serverId;
	}
}
