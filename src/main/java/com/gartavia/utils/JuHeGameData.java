package com.gartavia.utils;

public class JuHeGameData {
	private final String roleId, roleName, serverId, roleLevel;

	public JuHeGameData(String roleId, String roleName, String serverId, String roleLevel) {
		this.roleId = roleId;
		this.roleName = roleName;
		this.serverId = serverId;
		this.roleLevel = roleLevel;
	}

	public String getRoleId() { return roleId; }
	public String getRoleName() { return roleName; }
	public String getServerId() { return serverId; }
	public String getRoleLevel() { return roleLevel; }
}
