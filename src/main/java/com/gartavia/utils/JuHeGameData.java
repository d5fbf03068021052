/*
 * Immutable role snapshot that keeps every field, including the level, as a string. It is passed
 * to doChannelSubmitGameData, and the tests expect the role name to reach the channel.
 */
package com.gartavia.utils;

public class JuHeGameData {
	private final String roleId, roleName, serverId, serverName, roleLevel;

	public JuHeGameData(String roleId, String roleName, String serverId, String serverName, String roleLevel) {
		this.roleId = roleId;
		this.roleName = roleName;
		this.serverId = serverId;
		this.serverName = serverName;
		this.roleLevel = roleLevel;
	}

	public String getRoleId() { return roleId; }
	public String getRoleName() { return roleName; }
	public String getServerId() { return serverId; }
	public String getServerName() { return serverName; }
	public String getRoleLevel() { return roleLevel; }
}
