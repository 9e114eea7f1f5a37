/*
 * Holds a page identifier (platform id, scene, numeric page id and string page id) as a JCE
 * struct. writeTo and readFrom put each field under a fixed tag, 0 to 3, and the two must stay in
 * step or round trips break. The struct can also be copied, compared field by field and printed
 * through JceDisplayer.
 */
package com.tencent.g4p.normallive.barrage.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WsTerminalPage extends JceStruct implements Cloneable {

    /**
     *平台ID
     */
    public String platId;
    /**
     *场景ID
     */
    public int scene;
    /**
     *页面ID
     */
    public long pageId;
    /**
     *页面id，字符串
     */
    public String strId;

	/**
	 * Starts with empty strings and zeros, so writeTo emits all four tags even for a fresh
	 * instance.
	 */
	public WsTerminalPage() {
		this.platId = "";

		this.scene = 0;

		this.pageId = 0L;

		this.strId = "";

	}
	public WsTerminalPage(String platId, int scene, long pageId, String strId) {
		this.platId = platId;
		this.scene = scene;
		this.pageId = pageId;
		this.strId = strId;
	}

	/**
	 * Object.clone makes a shallow copy that shares the String fields; strings are immutable, so
	 * the copies stay independent in practice.
	 */
	public Object clone()
	{
		Object o = null;
		try 
		{
			o = super.clone();
		} 
		catch (CloneNotSupportedException e) 
		{
		}
		return o;
	}
	/**
	 * No key fields are defined, so hashing is unsupported and always yields 0.
	 */
	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}
	/**
	 * A null argument gives false; otherwise all four fields, including scene and pageId, must
	 * match through JceUtil.equals.
	 */
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		WsTerminalPage t = (WsTerminalPage) o;
		return (JceUtil.equals(this.platId, t.platId))
				&& (JceUtil.equals(this.scene, t.scene))
				&& (JceUtil.equals(this.pageId, t.pageId))
				&& (JceUtil.equals(this.strId, t.strId));
	}
	public String className()
	{
		return "WsTerminalPage";
	}
	public String fullClassName()
	{
		return "WsTerminalPage";
	}
	/**
	 * Null strings are skipped rather than written, so the reader sees tag 0 or 3 as absent; scene
	 * and pageId are always written.
	 */
	public void writeTo(JceOutputStream _os)
	{
		if (null != this.platId) {
			_os.write(this.platId, 0);
		} 
		_os.write(this.scene, 1);
		_os.write(this.pageId, 2);
		if (null != this.strId) {
			_os.write(this.strId, 3);
		} 
	}
	/**
	 * Each tag is read as optional. For scene and pageId the current value is passed as the
	 * default, so an absent tag keeps what the object already held.
	 */
	public void readFrom(JceInputStream _is)
	{
		this.platId = _is.readString(0, false);

		this.scene = _is.read(this.scene, 1, false);

		this.pageId = _is.read(this.pageId, 2, false);

		this.strId = _is.readString(3, false);

	}
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.platId, "platId");
		_ds.display(this.scene, "scene");
		_ds.display(this.pageId, "pageId");
		_ds.display(this.strId, "strId");
	}
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.platId, true);
		_ds.displaySimple(this.scene, true);
		_ds.displaySimple(this.pageId, true);
		_ds.displaySimple(this.strId, false);
	}

	public long getPageId()
	{
		return pageId;
	}
	public void setPageId(long pageId)
	{
		this.pageId = pageId;
	}
	public String getPlatId()
	{
		return platId;
	}
	public void setPlatId(String platId)
	{
		this.platId = platId;
	}
	public int getScene()
	{
		return scene;
	}
	public void setScene(int scene)
	{
		this.scene = scene;
	}
	public String getStrId()
	{
		return strId;
	}
	public void setStrId(String strId)
	{
		this.strId = strId;
	}

}
