/*
 * Pairs a message text, empty by default, with a byte type code starting at 0, both freely
 * settable and printed by toString.
 */
package com.dorrerio.monitor.dto;

public class MonMessageDTO {
	

	private byte _msgT = 0;
	private String _msg = "";

	public byte get_msgT() {
		return _msgT;
	}

	public void set_msgT(byte msgT) {
		this._msgT = msgT;
	}

	public String get_msg() {
		return _msg;
	}

	public void set_msg(String msg) {
		this._msg = msg;
	}

	@Override
	public String toString() {
		return "MonMessageDTO [ _msgT=" + _msgT + ", _msg=" + _msg + "]";
	}

}
