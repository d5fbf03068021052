package com.elsavia.tagent;

public class TagentSettings {
	public String fileDir = "tagent"; // 事件文件目录(应用私有目录下)
	public int timeoutMs = 15000; // 上传连接、读取超时
}
