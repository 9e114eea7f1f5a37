/*
 * Sends a grab request for a hongbao activity and stores the decoded reply. The caller fills a
 * Param with user and activity fields. convertParamToPbReqBuf turns those fields into an encrypted
 * GrabHongbaoReq, and parsePbRspBuf writes the GrabHongbaoRsp back into the same Param. Param
 * therefore serves as both the input and the result.
 */
package com.tencent.tga.liveplugin.live.redpacket.model;

import com.tencent.protocol.tga.hpjy_hongbao.CMD;
import com.tencent.protocol.tga.hpjy_hongbao.GrabHongbaoReq;
import com.tencent.protocol.tga.hpjy_hongbao.GrabHongbaoRsp;
import com.tencent.protocol.tga.hpjy_hongbao.SUBCMD;
import com.tencent.tga.base.net.Message;
import com.tencent.tga.base.net.Request;
import com.tencent.tga.liveplugin.base.util.WireHelper;
import com.tencent.tga.liveplugin.networkutil.NetProxy;
import com.tencent.tga.liveplugin.networkutil.PBDataUtils;
import com.tencent.tga.liveplugin.networkutil.Sessions;

import com.tencent.tga.liveplugin.base.util.AppLogUtil;

public class ReceiveRedEnvelopeProxy extends NetProxy<ReceiveRedEnvelopeProxy.Param> {
	private static String TAG = "ReceiveRedEnvelopeProxy";

	@Override
	protected int getCmd() {
		return CMD.CMD_HONGBAO.getValue();
	}

	@Override
	protected int getSubcmd() {
		return SUBCMD.SUBCMD_GRAB_HONGBAO.getValue();
	}

	@Override
	protected Request convertParamToPbReqBuf(Param param) {
		GrabHongbaoReq.Builder builder = new GrabHongbaoReq.Builder();
		builder.userid = PBDataUtils.string2ByteString(param.userid);
		builder.openid = PBDataUtils.string2ByteString(param.openid);
		builder.partition = param.partition;
		builder.nickname = PBDataUtils.string2ByteString(param.nickName);
		builder.hongbao_activity_id = PBDataUtils.string2ByteString(param.activityId);
		builder.avatar = PBDataUtils.string2ByteString(param.avatar);
		byte[] reqBuf = builder.build().toByteArray();
		// The token is read from the global session each time a request is built, not cached in
		// this proxy.
		byte[] token = Sessions.globalSession().access_token;
		return Request.createEncryptRequest(getCmd(), getSubcmd(), reqBuf, null, null, token);
	}

	@Override
	protected int parsePbRspBuf(Message msg, Param param) {
		try {
			GrabHongbaoRsp rsp = WireHelper.wire().parseFrom(msg.payload, GrabHongbaoRsp.class);
			param.rsp = rsp;
		} catch (Exception e) {
			e.printStackTrace();
			AppLogUtil.e(TAG, "parsePbRspBuf error : " + e.getMessage());
		}
		// Returns 0 whether or not parsing succeeded. After a parse exception, param.rsp keeps its
		// earlier value, so callers learn the outcome from rsp, not from this return code.
		return 0;
	}

	/**
	 * Request fields go in and the decoded response comes out through rsp. partition is sent as a
	 * plain int, and every other field is sent as a ByteString.
	 */
	public static class Param {
		public GrabHongbaoRsp rsp;
		public String userid;
		public String openid;
		public String activityId;
		public String avatar;
		public String nickName;
		public int partition;
	}
}
