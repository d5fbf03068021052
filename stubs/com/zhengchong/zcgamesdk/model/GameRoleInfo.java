package com.zhengchong.zcgamesdk.model;

/** Stand-in: the role info the channel SDK takes, its fields open for reading. */
public class GameRoleInfo {
	public String role, role_id, game_name, zone, zone_id, role_level, balance;

	public void setRole(String role) { this.role = role; }
	public void setRole_id(String role_id) { this.role_id = role_id; }
	public void setGame_name(String game_name) { this.game_name = game_name; }
	public void setZone(String zone) { this.zone = zone; }
	public void setZone_id(String zone_id) { this.zone_id = zone_id; }
	public void setRole_level(String role_level) { this.role_level = role_level; }
	public void setBalance(String balance) { this.balance = balance; }
}
