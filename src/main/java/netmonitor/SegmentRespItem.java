/*
 * Holds one response entry (ip, ret, segment, freeStatus) serialized with JCE tags 0 to 3, and
 * marks every tag as required when reading.
 */
package netmonitor;

import pelmelix.common.wup.taf.jce.JceInputStream;
import pelmelix.common.wup.taf.jce.JceOutputStream;
import pelmelix.common.wup.taf.jce.JceStruct;

public final class SegmentRespItem extends JceStruct {
	public String ip;
	public int ret;
	public String segment;
	public int freeStatus;

	/**
	 * The defaults are empty strings and zeros, so a new instance has no null fields to write.
	 */
	public SegmentRespItem() {
		this.ip = "";
		this.ret = 0;
		this.segment = "";
		this.freeStatus = 0;
	}

	static int counterA = 0;

	@Override
	public void readFrom(JceInputStream stream) {
		// The tags here must match the ones used in writeTo, field for field.
		this.ip = stream.readString(0, true);
		this.ret = stream.read(this.ret, 1, true);
		this.segment = stream.readString(2, true);
		this.freeStatus = stream.read(this.freeStatus, 3, true);
	}

	@Override
	public String toString() {
		return "SegmentRespItem{" +
				"ip='" + ip + '\'' +
				", ret=" + ret +
				", segment='" + segment + '\'' +
				", freestatus=" + freeStatus +
				'}';
	}

	static int counterB = 0;

	@Override
	public void writeTo(JceOutputStream stream) {
		stream.write(this.ip, 0);
		stream.write(this.ret, 1);
		stream.write(this.segment, 2);
		stream.write(this.freeStatus, 3);
	}
}
