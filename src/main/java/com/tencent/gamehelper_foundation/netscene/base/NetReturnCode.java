/*
 * Maps a numeric server return code to a message string, which is mostly Chinese with a few
 * English entries. A single static method switches over several hundred negative codes and returns
 * the matching literal. The codes are grouped in numeric bands by feature area, and any code with
 * no case gets a fallback that embeds the number. Three public constants name codes that callers
 * can compare against directly; two of them also have case labels in the switch. Nothing is stored
 * between calls, so the result depends only on the argument.
 */
package com.tencent.gamehelper_foundation.netscene.base;

/**
 * Has only static members and no instance state. CODE_UNREGISETER (-39003) and CODE_PULL_BLACK
 * (-75001) equal case labels in getReturnMsg, so passing either returns that case's text.
 * CODE_IN_BLACKLIST (-75002) has no case label, so getReturnMsg(CODE_IN_BLACKLIST) reaches default
 * and returns the fallback ending in (-75002). If a constant's value changes, its case label has
 * to change too, or the constant and its message stop matching.
 */
public class NetReturnCode {

	//用户已注销
	public static final int CODE_UNREGISETER = -39003;
	//已被对方拉黑
	public static final int CODE_PULL_BLACK = -75001;
	//在对方黑名单中
	public static final int CODE_IN_BLACKLIST = -75002;
	
	/**
	 * Never returns null, whatever int is passed. There are three kinds of exit. The -2 and -3
	 * cases return straight from the switch. The default case builds a fallback string. Every
	 * other case assigns str and breaks to the shared tail. Only -1 leaves str null, because its
	 * case breaks without assigning, and the tail then fills in the header-parse text. For
	 * example, getReturnMsg(-1010) assigns the database-connection-failure text and returns it,
	 * while getReturnMsg(5) has no case and returns the fallback ending in (5).
	 */
	public static String getReturnMsg(int code) {
		// Starts as null because null is the marker the check after the switch reads, and the -1
		// case relies on str staying null. Giving str a non-null starting value here would stop -1
		// from ever getting its header-parse message.
		String str = null;
		// The case labels are not in numeric order. The -20001 to -20035 band sits after -33185,
		// -72000 sits among the -35xxx codes, and -40001 comes before -39001. Label order has no
		// effect on which case runs. Java rejects duplicate case labels at compile time, so each
		// code maps to exactly one message. Adding a label for a code that already has a case will
		// not compile.
		switch (code) {
			// The break with no assignment is the entire behaviour for -1; the null check after
			// the switch supplies its text. If an assignment is ever added here, the tail check
			// becomes dead for every code.
			case -1:
				// -1 按包头解析错误处理
				break;
			// Returning from the case skips the null check at the end. The result is the same as
			// assigning and breaking, because both literals are non-null. With -1, these form the
			// protocol-level band: body-parse error for -2, and command word not matching the body
			// format for -3.
			case -2:
				return "包体解析错误";
			case -3:
				return "命令字与包体格式不匹配";
			// -1001 to -1017 are general server failures: unknown error, busy network, storage and
			// database connection failures, a missing async task, an image check failure, an
			// encoding error, an RPC failure, an illegal request source or illegal data, and a
			// request method that does not exist.
			case -1001:
				str = "未知错误";
				break;
			case -1002:
				str = "网络繁忙";
				break;
			case -1003:
				str = "Redis连接失败";
				break;
			case -1004:
				str = "异步任务不存在";
				break;
			case -1005:
				str = "数据库异常：队列添加失败";
				break;
			case -1006:
				str = "图片鉴别失败";
				break;
			case -1007:
				str = "编码错误";
				break;
			// -1008 and -1009 return English text rather than Chinese, so messages shown to users
			// can mix languages depending on the code.
			case -1008:
				str = "redis ping err";
				break;
			case -1009:
				str = "uncatch exception";
				break;
			case -1010:
				str = "MySQL连接失败";
				break;
			case -1011:
				str = "RPC请求失败";
				break;
			case -1012:
				str = "请求来源非法";
				break;
			case -1013:
				str = "系统出现错误";
				break;
			case -1014:
				str = "请求数据非法";
				break;
			case -1015:
				str = "数据库异常(get db data err)";
				break;
			case -1016:
				str = "数据库异常(get reids data err)";
				break;
			case -1017:
				str = "请求方法不存在";
				break;
			// -10001 to -10264 is the storage band. Most texts here start with a
			// database-exception prefix followed by the operation that failed, such as account
			// binding, token creation, game subscriptions or server-list sync.
			case -10001:
				str = "数据库异常:QQ号绑定关系创建失败";
				break;
			case -10002:
				str = "数据库异常:获取QQ号平台映射关系失败";
				break;
			case -10003:
				str = "数据库异常:分配平台用户ID失败";
				break;
			case -10004:
				str = "数据库异常:用户Token创建失败";
				break;
			case -10005:
				str = "数据库异常:用户Token获取失败";
				break;
			case -10006:
				str = "数据库异常:用户信息获取失败";
				break;
			case -10007:
				str = "数据库异常:用户信息写入失败";
				break;
			// Not every code in this band carries the database prefix. -10008 reports a failed
			// login API call, and -10031 to -10043 and -10053 use their own prefixes.
			case -10008:
				str = "WTLOGIN API调用失败";
				break;
			case -10009:
				str = "数据库异常:订阅游戏ID获取失败";
				break;
			case -10010:
				str = "数据库异常:添加订阅游戏ID失败";
				break;
			case -10011:
				str = "数据库异常:删除订阅游戏ID失败";
				break;
			case -10012:
				str = "数据库异常:设置游戏大号失败";
				break;
			case -10013:
				str = "数据库异常:删除游戏大号失败";
				break;
			case -10014:
				str = "数据库异常:获取游戏大小号失败";
				break;
			case -10015:
				str = "数据库异常:添加游戏小号失败";
				break;
			case -10016:
				str = "数据库异常:删除游戏小号失败";
				break;
			case -10017:
				str = "数据库异常:解除UIN与平台账号绑定关系失败";
				break;
			case -10018:
				str = "数据库异常:获取UIN是否小号失败";
				break;
			case -10019:
				str = "数据库异常:获取小号数量失败";
				break;
			case -10020:
				str = "数据库异常:获取维护提醒订阅状态失败";
				break;
			case -10021:
				str = "数据库异常:获取区服订阅列表失败";
				break;
			case -10022:
				str = "数据库异常:更新维护提醒订阅状态失败";
				break;
			case -10023:
				str = "数据库异常:删除订阅区服失败";
				break;
			case -10024:
				str = "数据库异常:添加订阅区服失败";
				break;
			case -10025:
				str = "数据库异常:获取资讯列表失败";
				break;
			case -10026:
				str = "数据库异常:获取活动列表失败";
				break;
			case -10027:
				str = "数据库异常:获取用户状态失败";
				break;
			case -10028:
				str = "数据库异常:添加大区状态失败";
				break;
			case -10029:
				str = "数据库异常:获取大区状态订阅QQ异常";
				break;
			case -10030:
				str = "数据库异常:同步区服列表失败";
				break;
			// -10031 to -10033 describe failures while applying server-status changes: a change
			// record that is not about opening or closing a region or has an empty message type, a
			// server list that could not be fetched, and a region missing from the app
			// configuration.
			case -10031:
				str = "区服状态变更异常:添加的变更单不是大区开关服相关或者messageType为空";
				break;
			case -10032:
				str = "区服状态变更异常:部分业务获取获取区服列表失败";
				break;
			case -10033:
				str = "区服状态变更异常:变更的游戏大区暂时没有在app配置";
				break;
			// -10034 to -10043 cover sending logs over UDP and batch push tasks: connection,
			// message-type and write failures, missing number-package files, zip creation, and
			// push-task creation.
			case -10034:
				str = "发送tlog:创建udp连接失败";
				break;
			case -10035:
				str = "发送tlog:message不是array类型";
				break;
			case -10036:
				str = "发送tlog:写日志失败";
				break;
			case -10037:
				str = "信鸽推送:mdsk号码包源文件不存在";
				break;
			case -10038:
				str = "信鸽推送:创建号码包文件失败";
				break;
			case -10039:
				str = "信鸽推送:创建zip file失败";
				break;
			case -10040:
				str = "运开创建活动推送任务:创建任务失败";
				break;
			case -10041:
				str = "运开创建活动推送任务:任务添加号码失败";
				break;
			case -10042:
				str = "运开创建活动推送任务:任务还没创建";
				break;
			case -10043:
				str = "信鸽推送:创建批量推送任务失败";
				break;
			case -10044:
				str = "数据库异常:更新频率控制失败";
				break;
			case -10045:
				str = "数据库异常:设置频道包失败";
				break;
			case -10046:
				str = "数据库异常:设置请求md5失败";
				break;
			case -10047:
				str = "数据库异常:获取游戏区服列表失败";
				break;
			case -10048:
				str = "数据库异常:获取用户版本信息失败";
				break;
			case -10049:
				str = "数据库异常:增加直播信息失败";
				break;
			case -10050:
				str = "数据库异常:删除直播信息失败";
				break;
			case -10051:
				str = "数据库异常:获取直播信息失败";
				break;
			case -10052:
				str = "数据库异常:获取收藏状态失败";
				break;
			case -10053:
				str = "信鸽推送:没有upload_id";
				break;
			// -10101 onward moves to roles, chat groups, friends, messages and read markers, still
			// under the database prefix.
			case -10101:
				str = "数据库异常:更新角色失败";
				break;
			case -10102:
				str = "数据库异常:获取用户角色信息失败";
				break;
			case -10103:
				str = "数据库异常:获取用户角色列表失败";
				break;
			case -10104:
				str = "数据库异常:获取用户群聊失败";
				break;
			case -10105:
				str = "数据库异常:获取群聊成员失败";
				break;
			case -10106:
				str = "数据库异常:获取好友列表失败";
				break;
			// -10107 returns the same text as -10105, so the message alone cannot tell these two
			// codes apart; compare the numeric code when the difference matters.
			case -10107:
				str = "数据库异常:获取群聊成员失败";
				break;
			case -10108:
				str = "数据库异常:获取用户好友失败";
				break;
			case -10109:
				str = "数据库异常:添加用户群聊失败";
				break;
			case -10110:
				str = "数据库异常:删除用户群聊失败";
				break;
			case -10111:
				str = "数据库异常:删除群成员失败";
				break;
			case -10112:
				str = "数据库异常:添加用户好友失败";
				break;
			case -10113:
				str = "数据库异常:获取反馈失败";
				break;
			// There is no case for -10114, so that code reaches default and returns the fallback
			// with the number in parentheses.
			case -10115:
				str = "数据库异常:添加反馈失败";
				break;
			case -10116:
				str = "数据库异常:批量获取角色信息失败";
				break;
			case -10117:
				str = "数据库异常:发送消息失败";
				break;
			case -10118:
				str = "数据库异常:设置角色大群在线失败";
				break;
			case -10119:
				str = "数据库异常:获取大群在线列表失败";
				break;
			case -10120:
				str = "数据库异常:添加用户消息列表失败";
				break;
			case -10121:
				str = "数据库异常:添加角色消息列表失败";
				break;
			case -10122:
				str = "数据库异常:获取用户消息列表失败";
				break;
			case -10123:
				str = "数据库异常:获取角色未读消息列表失败";
				break;
			case -10124:
				str = "数据库异常:标记用户消息已读失败";
				break;
			case -10125:
				str = "数据库异常:标记角色消息已读失败";
				break;
			case -10126:
				str = "数据库异常:更新群基本信息失败";
				break;
			case -10127:
				str = "数据库异常:获取群消息ID失败";
				break;
			case -10128:
				str = "数据库异常:设置角色接收消息失败";
				break;
			case -10129:
				str = "数据库异常:添加游戏按钮失败";
				break;
			case -10130:
				str = "数据库异常:删除游戏按钮失败";
				break;
			case -10131:
				str = "数据库异常:获取游戏按钮失败";
				break;
			case -10132:
				str = "数据库异常:获取游戏资讯频道失败";
				break;
			case -10133:
				str = "数据库异常:同步游戏资讯频道失败";
				break;
			case -10134:
				str = "数据库异常:读取版本信息错误";
				break;
			case -10135:
				str = "数据库异常:添加版本失败";
				break;
			case -10136:
				str = "数据库异常:删除版本失败";
				break;
			case -10137:
				str = "数据库异常:读取版本失败";
				break;
			case -10138:
				str = "数据库异常:读取主角色失败";
				break;
			case -10139:
				str = "数据库异常:设置主角色失败";
				break;
			case -10140:
				str = "数据库异常:删除主角色失败";
				break;
			// -10141 falls through to -10142's body, so both codes get the version-read-failure
			// text. -10137 returns that same text too, which makes three codes with one message. A
			// new label placed between these two would take over the fall-through.
			case -10141:
			case -10142:
				str = "数据库异常:读取版本失败";
				break;
			case -10143:
				str = "数据库异常:获取角色卡失败";
				break;
			case -10144:
				str = "数据库异常:获取区服角色失败";
				break;
			case -10145:
				str = "数据库异常:添加角色失败";
				break;
			case -10146:
				str = "数据库异常:设置角色显示失败";
				break;
			case -10147:
				str = "数据库异常:获取角色好友屏蔽信息失败";
				break;
			case -10148:
				str = "数据库异常:设置角色好友屏蔽信息失败";
				break;
			case -10149:
				str = "数据库异常:获取角色群消息屏蔽信息失败";
				break;
			case -10150:
				str = "数据库异常:设置角色群消息屏蔽信息失败";
				break;
			case -10151:
				str = "数据库异常:添加消息推送失败";
				break;
			case -10152:
				str = "数据库异常:获取消息推送失败";
				break;
			case -10153:
				str = "数据库异常:获取假日模式状态异常";
				break;
			case -10154:
				str = "数据库异常:设置假日模式异常";
				break;
			case -10155:
				str = "数据库异常:获取资讯列表异常";
				break;
			case -10156:
				str = "数据库异常:获取资讯详情异常";
				break;
			case -10157:
				str = "数据库异常:增加按钮缓存异常";
				break;
			case -10158:
				str = "数据库异常:删除按钮缓存异常";
				break;
			case -10159:
				str = "数据库异常:添加游戏失败";
				break;
			case -10160:
				str = "数据库异常:删除游戏失败";
				break;
			case -10161:
				str = "数据库异常:获取游戏失败";
				break;
			case -10162:
				str = "数据库异常:增加头像信息异常";
				break;
			case -10163:
				str = "数据库异常:获取头像信息异常";
				break;
			case -10164:
				str = "数据库异常:删除头像信息异常";
				break;
			case -10165:
				str = "数据库异常:调整头像信息异常";
				break;
			case -10166:
				str = "数据库异常:更新平台用户信息异常";
				break;
			case -10167:
				str = "数据库异常:获取按钮缓存信息异常";
				break;
			case -10168:
				str = "数据库异常:添加平台好友异常";
				break;
			case -10169:
				str = "数据库异常:添加平台陌生人异常";
				break;
			case -10170:
				str = "数据库异常:获取平台好友异常";
				break;
			case -10171:
				str = "数据库异常:获取平台陌生人异常";
				break;
			case -10172:
				str = "数据库异常:删除平台好友异常";
				break;
			case -10173:
				str = "数据库异常:添加平台黑名单异常";
				break;
			case -10174:
				str = "数据库异常:删除平台黑名单异常";
				break;
			case -10175:
				str = "数据库异常:获取平台黑名单异常";
				break;
			case -10176:
				str = "数据库异常:设置常用角色异常";
				break;
			case -10177:
				str = "数据库异常:设置聊天角色异常";
				break;
			case -10178:
				str = "数据库异常:设置马甲角色异常";
				break;
			case -10179:
				str = "数据库异常:初始化小号角色马甲异常";
				break;
			case -10180:
				str = "数据库异常:客户端初始化马甲异常";
				break;
			case -10181:
				str = "数据库异常:拉取UIN首次游戏时间";
				break;
			case -10182:
				str = "数据库异常:删除角色失败";
				break;
			case -10183:
				str = "数据库异常:获取所有角色列表异常";
				break;
			case -10184:
				str = "数据库异常:设置角色禁言失败";
				break;
			case -10185:
				str = "数据库异常:举报角色失败";
				break;
			case -10186:
				str = "数据库异常:获取管理员失败";
				break;
			case -10187:
				str = "数据库异常:添加群管理员失败";
				break;
			case -10188:
				str = "数据库异常:删除群管理员失败";
				break;
			case -10189:
				str = "数据库异常:添加超级管理员失败";
				break;
			case -10190:
				str = "数据库异常:删除超级管理员失败";
				break;
			case -10191:
				str = "数据库异常:获取超级管理员失败";
				break;
			case -10192:
				str = "数据库异常:推送消息配置失败";
				break;
			case -10193:
				str = "数据库异常:举报头像失败";
				break;
			case -10194:
				str = "数据库异常:批量添加群管理员失败";
				break;
			case -10195:
				str = "数据库异常:添加app黑名单失败";
				break;
			case -10196:
				str = "数据库异常:删除app黑名单失败";
				break;
			case -10197:
				str = "数据库异常:获取app黑名单失败";
				break;
			// -10199 to -10229 are database failures in the red-packet flow: locking, grabbing,
			// creating orders, amounts, refunds, withdrawals and per-role statistics.
			case -10198:
				str = "数据库异常:获取禁言记录失败";
				break;
			case -10199:
				str = "数据库异常:锁定红包失败";
				break;
			case -10200:
				str = "数据库异常:抢红包失败";
				break;
			case -10201:
				str = "数据库异常:新增红包ID失败";
				break;
			case -10202:
				str = "数据库异常:生成红包订单失败";
				break;
			case -10203:
				str = "数据库异常:获取红包订单失败";
				break;
			case -10204:
				str = "数据库异常:设置红包订单失败";
				break;
			case -10205:
				str = "数据库异常:生成红包失败";
				break;
			case -10206:
				str = "数据库异常:设置红包失败";
				break;
			case -10207:
				str = "数据库异常:获取红包失败";
				break;
			case -10208:
				str = "数据库异常:设置红包已抢次数失败";
				break;
			case -10209:
				str = "数据库异常:生成红包金额失败";
				break;
			case -10210:
				str = "数据库异常:抢红包金额失败";
				break;
			case -10211:
				str = "数据库异常:获取红包详情失败";
				break;
			case -10212:
				str = "数据库异常:获取红包相关列表失败";
				break;
			case -10213:
				str = "数据库异常:获取红包接收者列表失败";
				break;
			case -10214:
				str = "数据库异常:设置红包抢结果失败";
				break;
			case -10215:
				str = "数据库异常:获取红包角色统计失败";
				break;
			case -10216:
				str = "数据库异常:提现红包失败";
				break;
			case -10217:
				str = "数据库异常:拉取角色红包抢到金额失败";
				break;
			case -10218:
				str = "数据库异常:拉取红包抢到金额失败";
				break;
			case -10219:
				str = "数据库异常:拉取我的红包统计失败";
				break;
			case -10220:
				str = "数据库异常:拉取我的红包列表失败";
				break;
			case -10221:
				str = "数据库异常:提现红包操作失败";
				break;
			case -10222:
				str = "数据库异常:重试提现红包操作失败";
				break;
			case -10223:
				str = "数据库异常:发送红包操作失败";
				break;
			case -10224:
				str = "数据库异常:汇总角色点券操作失败";
				break;
			case -10225:
				str = "数据库异常:红包退回发送者操作失败";
				break;
			case -10226:
				str = "数据库异常:设置红包退款状态失败";
				break;
			case -10227:
				str = "数据库异常:拉取红包结果数量失败";
				break;
			case -10228:
				str = "数据库异常:获取红包退款金额失败";
				break;
			case -10229:
				str = "数据库异常:获取角色流水失败";
				break;
			case -10230:
				str = "数据库异常:添加安装包失败";
				break;
			case -10231:
				str = "数据库异常:获取安装包失败";
				break;
			case -10232:
				str = "数据库异常:删除安装包失败";
				break;
			case -10233:
				str = "数据库异常:好友消息设置失败";
				break;
			case -10234:
				str = "数据库异常:获取好友消息设置失败";
				break;
			case -10235:
				str = "数据库异常:获取commid失败";
				break;
			case -10236:
				str = "数据库异常:获取QQ openid失败";
				break;
			case -10237:
				str = "数据库异常:获取微信 openid失败";
				break;
			case -10238:
				str = "数据库异常:获取QQ openid的uin失败";
				break;
			case -10239:
				str = "数据库异常:获取微信用户信息失败";
				break;
			case -10240:
				str = "数据库异常:获取直播列表异常";
				break;
			case -10241:
				str = "数据库异常:添加周礼包异常";
				break;
			case -10242:
				str = "数据库异常:删除周礼包异常";
				break;
			case -10243:
				str = "数据库异常:添加连续礼包异常";
				break;
			case -10244:
				str = "数据库异常:删除连续礼包异常";
				break;
			case -10245:
				str = "数据库异常:创建自定义群失败";
				break;
			case -10246:
				str = "数据库异常:添加公众号推送失败";
				break;
			case -10247:
				str = "数据库异常:获取公众号推送失败";
				break;
			case -10248:
				str = "数据库异常:添加用户公众号消息失败";
				break;
			case -10249:
				str = "数据库异常:回复公众号消息失败";
				break;
			case -10250:
				str = "数据库异常:公众号回复用户失败";
				break;
			case -10251:
				str = "数据库异常:公众号推送用户标签失败";
				break;
			case -10252:
				str = "数据库异常:邀请嘉宾上屏失败";
				break;
			case -10253:
				str = "数据库异常:Redis数据混乱";
				break;
			case -10254:
				str = "数据库异常:添加资源包失败";
				break;
			case -10255:
				str = "数据库异常:删除资源包失败";
				break;
			case -10256:
				str = "数据库异常:获取资源包失败";
				break;
			// -10257 returns the same add-game-failure text as -10159.
			case -10257:
				str = "数据库异常:添加游戏失败";
				break;
			case -10258:
				str = "数据库异常:获取角色列表失败";
				break;
			case -10259:
				str = "数据库异常:获取QQ平台用户信息失败";
				break;
			// -10260 is the one entry near the end of this band without the database prefix. It
			// reports that a friend has reached the limit on how many times they can be subscribed
			// to.
			case -10260:
				str = "该好友被订阅次数达到上限";
				break;
			case -10261:
				str = "数据库异常:设置工具开关数据失败";
				break;
			case -10262:
				str = "数据库异常:拉取工具开关数据失败";
				break;
			case -10263:
				str = "数据库异常:设置工具提醒失败";
				break;
			case -10264:
				str = "数据库异常:拉取工具提醒失败";
				break;
			// -10301 to -10309 are red-packet callback errors: storage failure, system busy,
			// missing token, unknown app id, bad signature, order amount or format mismatch, bad
			// parameters, and account check failure.
			case -10301:
				str = "红包回调异常:redis异常";
				break;
			case -10302:
				str = "红包回调异常:系统繁忙";
				break;
			case -10303:
				str = "红包回调异常:token不存在";
				break;
			case -10304:
				str = "红包回调异常:App Id不存在";
				break;
			case -10305:
				str = "红包回调异常:签名错误";
				break;
			case -10306:
				str = "红包回调异常:订单金额校验不正确";
				break;
			case -10307:
				str = "红包回调异常:订单格式错误";
				break;
			case -10308:
				str = "红包回调异常:参数错误";
				break;
			case -10309:
				str = "红包回调异常:QQ校验失败";
				break;
			// -10400 onward covers friend requests and reviews, visit records, favourites,
			// location reports, nearby people, likes, check-ins, events and teams, and
			// public-account follow state.
			case -10400:
				str = "数据库异常:发送好友请求失败";
				break;
			case -10401:
				str = "数据库异常:发送好友审核失败";
				break;
			case -10402:
				str = "数据库异常:接收好友请求失败";
				break;
			case -10403:
				str = "数据库异常:接收好友审核失败";
				break;
			case -10404:
				str = "数据库异常:发送好友删除异常";
				break;
			case -10405:
				str = "数据库异常:接收好友删除异常";
				break;
			case -10406:
				str = "数据库异常:添加访问记录异常";
				break;
			case -10407:
				str = "数据库异常:获取访问记录异常";
				break;
			case -10408:
				str = "数据库异常:增加收藏异常";
				break;
			case -10409:
				str = "数据库异常:删除收藏异常";
				break;
			case -10410:
				str = "数据库异常:获取收藏异常";
				break;
			case -10411:
				str = "数据库异常:获取访问列表异常";
				break;
			case -10412:
				str = "数据库异常:上报地理位置失败";
				break;
			case -10413:
				str = "数据库异常:获取附近的人失败";
				break;
			case -10414:
				str = "数据库异常:生成位置失败";
				break;
			case -10415:
				str = "数据库异常:获取位置失败";
				break;
			case -10416:
				str = "数据库异常:删除位置失败";
				break;
			case -10417:
				str = "数据库异常:点赞失败";
				break;
			case -10418:
				str = "数据库异常:签到失败";
				break;
			case -10419:
				str = "数据库异常:获取签到列表异常";
				break;
			case -10420:
				str = "数据库异常:获取赛事列表异常";
				break;
			case -10421:
				str = "数据库异常:获取战队列表异常";
				break;
			case -10422:
				str = "数据库异常:获取赛程列表异常";
				break;
			case -10423:
				str = "数据库异常:获取角色公众号异常";
				break;
			case -10424:
				str = "数据库异常:获取游戏公众号异常";
				break;
			case -10425:
				str = "数据库异常:添加公众号异常";
				break;
			case -10426:
				str = "数据库异常:删除公众号异常";
				break;
			case -10427:
				str = "数据库异常:设置公众号关注异常";
				break;
			case -10428:
				str = "数据库异常:获取公众号状态异常";
				break;
			case -10429:
				str = "数据库异常:设置公众号状态异常";
				break;
			case -10430:
				str = "数据库异常:获取公众号信息异常";
				break;
			case -10431:
				str = "数据库异常:踢出聊天室异常";
				break;
			case -10432:
				str = "数据库异常:申诉进入聊天室异常";
				break;
			case -10433:
				str = "数据库异常:解除踢出聊天室异常";
				break;
			case -10434:
				str = "数据库异常:处理踢出请求单异常";
				break;
			case -10435:
				str = "数据库异常:删除战队异常";
				break;
			case -10436:
				str = "数据库异常:添加战队异常";
				break;
			case -10437:
				str = "数据库异常:增加比赛异常";
				break;
			case -10438:
				str = "数据库异常:删除比赛异常";
				break;
			case -10439:
				str = "数据库异常:增加积分赛异常";
				break;
			case -10440:
				str = "数据库异常:增加淘汰赛信息异常";
				break;
			case -10441:
				str = "数据库异常:删除淘汰赛信息异常";
				break;
			case -10442:
				str = "数据库异常:删除积分赛异常";
				break;
			case -10443:
				str = "数据库异常:保存二维码信息失败";
				break;
			case -10444:
				str = "数据库异常:获取二维码信息失败";
				break;
			case -10445:
				str = "数据库异常:增加官方认证异常";
				break;
			case -10446:
				str = "数据库异常:删除官方认证异常";
				break;
			case -10447:
				str = "数据库异常:获取官方认证异常";
				break;
			case -10448:
				str = "数据库异常:操作动态失败";
				break;
			case -10449:
				str = "数据库异常:获取资讯评论失败";
				break;
			case -10450:
				str = "数据库异常:获取用户评论失败";
				break;
			case -10451:
				str = "数据库异常:发表评论失败";
				break;
			case -10452:
				str = "数据库异常:发表子评论失败";
				break;
			case -10453:
				str = "数据库异常:获取热门评论失败";
				break;
			case -10454:
				str = "数据库异常:获取二级评论失败";
				break;
			case -10455:
				str = "数据库异常:获取我的评论失败";
				break;
			case -10456:
				str = "数据库异常:评论点赞失败";
				break;
			case -10457:
				str = "数据库异常:删除评论失败";
				break;
			case -10458:
				str = "数据库异常:设置备注失败";
				break;
			case -10459:
				str = "数据库异常:获取备注失败";
				break;
			case -10460:
				str = "数据库异常:恢复动态失败";
				break;
			case -10461:
				str = "数据库异常:获取对战详情失败";
				break;
			// There is no case for -10462; the codes jump from -10461 to -10463, so -10462 gets
			// the default fallback.
			case -10463:
				str = "数据库异常:对战详情中点赞失败";
				break;
			case -10464:
				str = "数据库异常:获取对战详情缓存失败";
				break;
			case -10465:
				str = "数据库异常:写入对战详情缓存失败";
				break;
			case -10466:
				str = "数据库异常:获取英雄详情信息失败";
				break;
			case -10467:
				str = "数据库异常:获取装备详情失败";
				break;
			case -10468:
				str = "数据库异常:对战详情扔鸡蛋失败";
				break;
			case -10469:
				str = "数据库异常:从对局中获取额外信息失败";
				break;
			case -10470:
				str = "数据库异常:获取标签资讯失败";
				break;
			case -10471:
				str = "数据库异常:投票功能异常";
				break;
			case -10472:
				str = "数据库异常:设置辅助项操作失败";
				break;
			case -10473:
				str = "数据库异常:获取对局先知信息失败";
				break;
			case -10474:
				str = "数据库异常:获取辅助项信息失败";
				break;
			case -10475:
				str = "数据库异常:资讯专栏操作失败";
				break;
			case -10476:
				str = "数据库异常:资讯专栏信息获取失败";
				break;
			case -10477:
				str = "数据库异常:王者时刻信息获取失败";
				break;
			case -10478:
				str = "数据库异常:助威失败";
				break;
			case -10479:
				str = "数据库异常:订阅英雄失败";
				break;
			case -10480:
				str = "数据库异常:获取频道失败";
				break;
			case -10481:
				str = "数据库异常:上报浏览量失败";
				break;
			case -10482:
				str = "数据库异常:用户开关失败";
				break;
			case -10483:
				str = "数据库异常:saidgo封禁异常";
				break;
			case -10484:
				str = "数据库异常:获取对局信息失败";
				break;
			case -10485:
				str = "数据库异常:获取推荐用户失败";
				break;
			case -10486:
				str = "数据库异常:获取广场动态列表失败";
				break;
			case -10487:
				str = "数据库异常:获取广场标签失败";
				break;
			case -10488:
				str = "数据库异常:获取关注用户失败";
				break;
			case -10489:
				str = "数据库异常:获取角色信息异常";
				break;
			case -10490:
				str = "数据库异常:同步主播信息异常";
				break;
			case -10491:
				str = "数据库异常:设置UGC禁言失败";
				break;
			case -10492:
				str = "数据库异常:解除UGC禁言失败";
				break;
			case -10493:
				str = "数据库异常:UGC禁言申诉失败";
				break;
			case -10494:
				str = "数据库异常:获取禁言信息失败";
				break;
			case -10495:
				str = "数据库异常:获取申诉信息失败";
				break;
			case -10496:
				str = "数据库异常:获取处罚信息失败";
				break;
			case -10497:
				str = "数据库异常:数据库操作失败";
				break;
			case -10498:
				str = "数据库异常:获取战力异常";
				break;
			case -10499:
				str = "数据库异常:获取资产异常";
				break;
			case -10500:
				str = "数据库异常:获取附近圈子异常";
				break;
			case -10501:
				str = "数据库异常:获取圈子详情异常";
				break;
			case -10502:
				str = "数据库异常:获取圈子动态异常";
				break;
			case -10503:
				str = "数据库异常:发表圈子动态异常";
				break;
			case -10504:
				str = "数据库异常:创建圈子异常";
				break;
			case -10505:
				str = "数据库异常:加入圈子异常";
				break;
			case -10506:
				str = "数据库异常:离开圈子异常";
				break;
			case -10507:
				str = "数据库异常:获取申请列表异常";
				break;
			case -10508:
				str = "数据库异常:圈子操作太快";
				break;
			case -10509:
				str = "数据库异常:修改圈子信息异常";
				break;
			case -10510:
				str = "数据库异常:设置圈子管理员异常";
				break;
			case -10511:
				str = "数据库异常:获取圈子成员异常";
				break;
			case -10512:
				str = "数据库异常,获取推荐圈子异常";
				break;
			case -10513:
				str = "数据库异常,屏蔽圈子动态异常";
				break;
			case -10514:
				str = "数据库异常,设置管理员异常";
				break;
			case -10515:
				str = "数据库异常,删除圈子动态异常";
				break;
			case -10516:
				str = "数据库异常,删除圈子动态评论异常";
				break;
			case -10517:
				str = "数据库异常,置顶圈子动态异常";
				break;
			case -10518:
				str = "数据库异常:获取圈子成员角色信息异常";
				break;
			case -10519:
				str = "数据库异常:获取kol用户异常";
				break;
			case -10520:
				str = "数据库异常:消费积分失败";
				break;
			case -10521:
				str = "数据库异常:获取消费积分失败";
				break;
			case -10522:
				str = "数据库异常:获取角色失败";
				break;
			// -10600 to -10618 are database failures for team-up invitations and teams: sending
			// and accepting invites, switching team mode, getting ready, leaving a team, and
			// fetching active or waiting users.
			case -10600:
				str = "数据库异常:发送开黑邀请异常";
				break;
			case -10601:
				str = "数据库异常:保存邀请信息异常";
				break;
			case -10602:
				str = "数据库异常:同意邀请异常";
				break;
			case -10603:
				str = "数据库异常:获取邀请信息异常";
				break;
			case -10604:
				str = "数据库异常:获取组队信息异常";
				break;
			case -10605:
				str = "数据库异常:组队模式切换异常";
				break;
			case -10606:
				str = "数据库异常:准备组队异常";
				break;
			case -10607:
				str = "数据库异常:退出组队异常";
				break;
			case -10608:
				str = "数据库异常:获取个人组队信息异常";
				break;
			// -10609 falls through to -10610, so both codes return the team-resource fetch failure
			// text.
			case -10609:
			case -10610:
				str = "数据库异常:获取组队资源异常";
				break;
			case -10611:
				str = "数据库异常:删除邀请异常";
				break;
			case -10612:
				str = "数据库异常:获取黑盒子信息异常";
				break;
			case -10613:
				str = "数据库异常:取消准备异常";
				break;
			case -10614:
				str = "数据库异常:获取当前盒子信息异常";
				break;
			case -10615:
				str = "数据库异常:添加活跃用户信息异常";
				break;
			case -10616:
				str = "数据库异常:获取活跃用户信息异常";
				break;
			case -10617:
				str = "数据库异常:获取特征用户信息异常";
				break;
			case -10618:
				str = "数据库异常:获取等待匹配用户信息异常";
				break;
			// In the whitelist band, -10700 to -10702 are database failures, but -10703 and -10704
			// are parameter errors and -10705 is a plain refusal to log in for users not on the
			// whitelist.
			case -10700:
				str = "数据库异常:添加白名单异常";
				break;
			case -10701:
				str = "数据库异常:删除白名单异常";
				break;
			case -10702:
				str = "数据库异常:获取白名单信息异常";
				break;
			case -10703:
				str = "参数错误:登录白名单类型无效";
				break;
			case -10704:
				str = "参数错误:登录白名单无效字段";
				break;
			case -10705:
				str = "不在白名单内，无法登录";
				break;
			case -10801:
				str = "数据库异常:添加跳转资讯异常";
				break;
			case -10802:
				str = "数据库异常:从频道移除跳转资讯异常";
				break;
			case -10803:
				str = "数据库异常:跳转资讯添加频道异常";
				break;
			case -10901:
				str = "数据库异常:获取推荐用户信息异常";
				break;
			case -10902:
				str = "数据库异常:获取推荐圈子信息异常";
				break;
			case -10903:
				str = "数据库异常:添加好友推荐用户异常";
				break;
			case -10904:
				str = "数据库异常:删除好友推荐用户异常";
				break;
			case -10905:
				str = "数据库异常:获取好友推荐用户异常";
				break;
			// -11001 to -11024 cover tag feeds, pinning and blocking tags, the curated collection,
			// business config, phone binding, verification codes, and adding a new role.
			case -11001:
				str = "数据库异常:获取标签下最新动态信息异常";
				break;
			case -11002:
				str = "数据库异常:获取标签下热门动态信息异常";
				break;
			case -11003:
				str = "数据库异常:获取热门标签信息异常";
				break;
			case -11004:
				str = "数据库异常:获取标签信息异常";
				break;
			case -11005:
				str = "数据库异常:获取标签ID异常";
				break;
			case -11006:
				str = "数据库异常:同步标签动态异常";
				break;
			case -11007:
				str = "数据库异常:加入精华库异常";
				break;
			case -11008:
				str = "数据库异常:踢出精华库异常";
				break;
			case -11009:
				str = "数据库异常:获取精华库异常";
				break;
			case -11010:
				str = "数据库异常:屏蔽标签异常";
				break;
			case -11011:
				str = "数据库异常:取消屏蔽标签异常";
				break;
			case -11012:
				str = "数据库异常:获取标签列表异常";
				break;
			case -11013:
				str = "数据库异常:取消置顶标签动态异常";
				break;
			case -11014:
				str = "数据库异常:置顶标签动态异常";
				break;
			case -11015:
				str = "数据库异常:获取标签推荐动态异常";
				break;
			case -11016:
				str = "数据库异常:置顶标签异常";
				break;
			case -11017:
				str = "数据库异常:取消置顶标签异常";
				break;
			case -11018:
				str = "数据库异常:获取业务配置异常";
				break;
			case -11019:
				str = "数据库异常:绑定手机号异常";
				break;
			case -11020:
				str = "数据库异常:解绑手机号异常";
				break;
			case -11021:
				str = "数据库异常:校验手机号异常";
				break;
			case -11022:
				str = "数据库异常:发送验证码异常";
				break;
			case -11023:
				str = "数据库异常:更换手机号异常";
				break;
			case -11024:
				str = "数据库异常:添加新角色失败";
				break;
			// The long-form article codes -11101 and -11102 put a space after the prefix colon,
			// which the neighbouring database texts do not.
			case -11101:
				str = "数据库异常: 发布长文失败";
				break;
			case -11102:
				str = "数据库异常: 获取长文失败";
				break;
			case -11201:
				str = "数据库异常:获取浏览异常";
				break;
			case -11301:
				str = "数据库异常:添加评分异常";
				break;
			case -11302:
				str = "数据库异常:删除评分异常";
				break;
			case -11303:
				str = "数据库异常:获取评分异常";
				break;
			case -11304:
				str = "数据库异常:更新评分异常";
				break;
			case -11305:
				str = "数据库异常:批量获取评分异常";
				break;
			case -11306:
				str = "数据库异常:获取评分详情异常";
				break;
			case -11307:
				str = "数据库异常:记录评分评论异常";
				break;
			case -11308:
				str = "数据库异常:获取评分评论异常";
				break;
			// -11400 through -11601 are small bands of one to eight codes each: a parameter error
			// for a missing role or weapon, the latest-version fetch, ratings, and event and
			// schedule query failures.
			case -11400:
				str = "参数错误:未指定角色或武器";
				break;
			case -11500:
				str = "数据库异常:获取最新版本失败";
				break;
			case -11600:
				str = "赛事查询失败";
				break;
			case -11601:
				str = "赛程查询失败";
				break;
			// -30000 starts the band of messages written for the end user: account binding rules,
			// alt accounts, chat limits, mutes, images, friends and blacklists, and login state.
			case -30000:
				str = "服务器繁忙，请稍候重试";
				break;
			// -30001 is worded as a yes-or-no question, not an error statement. It warns that
			// logging in with an alt account will unbind it and asks whether to go on. -30246 is
			// worded the same way.
			case -30001:
				str = "您当前登录的账号为小号，继续登录操作会导致该账号被解绑，是否继续操作？";
				break;
			case -30002:
				str = "登录失败:A2登录态校验失败";
				break;
			case -30003:
				str = "登录态失效，请重新登录";
				break;
			case -30004:
				str = "游戏ID没有任何改变";
				break;
			case -30005:
				str = "账号已绑定到另外一个登录账号";
				break;
			case -30006:
				str = "添加的账号是登录账号，不可添加";
				break;
			case -30007:
				str = "添加小号超过数量限制";
				break;
			case -30008:
				str = "该账号已经是游戏的大号了";
				break;
			case -30009:
				str = "该账号已经是游戏的小号了";
				break;
			case -30010:
				str = "添加的游戏已存在";
				break;
			case -30011:
				str = "您太积极了，请稍候再发言";
				break;
			case -30012:
				str = "对方不是您的好友，不能给TA发消息";
				break;
			case -30013:
				str = "您不能删除主角色";
				break;
			case -30014:
				str = "登录账号不能解绑";
				break;
			case -30015:
				str = "该账号已经解绑";
				break;
			case -30016:
				str = "该角色的账号已经解绑";
				break;
			case -30017:
				str = "登录账号不能删除";
				break;
			case -30018:
				str = "对方不是您的好友";
				break;
			case -30019:
				str = "您已经退出该群";
				break;
			case -30020:
				str = "您无权查看该角色";
				break;
			case -30021:
				str = "今天已经补签过了，请明天再试吧";
				break;
			case -30022:
				str = "当月补签次数不足，请下个月再来吧";
				break;
			case -30023:
				str = "发送字数超过限制";
				break;
			case -30024:
				str = "聊天角色数量超过限制";
				break;
			case -30025:
				str = "请注销后重登录(skey失效)";
				break;
			case -30026:
				str = "上传的图片数量超过10张";
				break;
			case -30027:
				str = "没有上传头像";
				break;
			case -30028:
				str = "不能对自己操作";
				break;
			case -30029:
				str = "您已关注对方";
				break;
			case -30030:
				str = "对方在您的黑名单中，不能添加为好友";
				break;
			case -30031:
				str = "您的好友数量超过上限了";
				break;
			case -30032:
				str = "用户不存在";
				break;
			case -30033:
				str = "主角色不能设置为非聊天角色";
				break;
			case -30034:
				str = "主角色不能设置为马甲角色";
				break;
			case -30035:
				str = "主角色不能设置为非常用角色";
				break;
			case -30036:
				str = "登录中，请稍候重试";
				break;
			case -30037:
				str = "该账号不是游戏的小号";
				break;
			case -30038:
				str = "该账号被禁言";
				break;
			case -30039:
				str = "该账号不是群管理员，无权进行禁言操作";
				break;
			case -30040:
				str = "该角色还在禁言期";
				break;
			case -30041:
				str = "设置超级管理员失败,userId不存在";
				break;
			case -30042:
				str = "您已举报过该图片";
				break;
			case -30043:
				str = "请求异常(md5重复)";
				break;
			case -30044:
				str = "上传的图片含有敏感信息";
				break;
			// No cases exist for -30045 through -30054, so those codes get the default fallback.
			case -30055:
				str = "图片识别失败";
				break;
			case -30056:
				str = "账号已被禁用";
				break;
			case -30057:
				str = "角色不存在";
				break;
			case -30058:
				str = "订单创建失败";
				break;
			case -30059:
				str = "禁言时间不能超过一天";
				break;
			case -30060:
				str = "获取米大师接口地址失败";
				break;
			case -30061:
				str = "您没有修改公告的权限";
				break;
			case -30062:
				str = "修改失败，认证账号不能修改昵称/性别";
				break;
			case -30063:
				str = "对方为黑名单，删除黑名单可恢复聊天";
				break;
			case -30064:
				str = "对方已拒绝接收你的消息";
				break;
			case -30065:
				str = "性别修改次数已经用完";
				break;
			case -30066:
				str = "您的黑名单数量超过上限了";
				break;
			case -30067:
				str = "微信登录失败";
				break;
			case -30068:
				str = "refresh token超时";
				break;
			case -30069:
				str = "刷新refresh token失败";
				break;
			case -30070:
				str = "获取微信用户信息失败";
				break;
			case -30071:
				str = "自动加载角色失败，请手动添加";
				break;
			case -30072:
				str = "加载登录信息失败，请重试";
				break;
			case -30073:
				str = "验证失败，请确认验证账号和微信当前登录账号一致后重试";
				break;
			case -30074:
				str = "解禁失败";
				break;
			case -30075:
				str = "您已退出该群聊，无法操作";
				break;
			case -30076:
				str = "请使用有角色的账号登录";
				break;
			case -30077:
				str = "非常抱歉，本次体验资格已发完，敬请期待下次放号~";
				break;
			case -30078:
				str = "该用户已开启关注限制";
				break;
			case -30079:
				str = "该群已解散或不存在";
				break;
			case -30080:
				str = "该版本暂不支持单发红包,我们将在近期修复";
				break;
			case -30081:
				str = "全员禁言中，只允许管理员和主持人发言";
				break;
			case -30082:
				str = "发送消息受限制,不可以发送";
				break;
			case -30083:
				str = "等级不足，请升级后再来操作吧";
				break;
			case -30084:
				str = "时间跨度不能超过1个月";
				break;
			case -30085:
				str = "名称长度超过字符限制";
				break;
			case -30086:
				str = "当前评论不支持删除";
				break;
			case -30087:
				str = "该用户暂无角色";
				break;
			case -30088:
				str = "名称必须不能为空";
				break;
			case -30089:
				str = "修改失败，昵称已经被占用";
				break;
			case -30090:
				str = "修改失败，昵称修改次数已经用完";
				break;
			case -30091:
				str = "修改失败，昵称/备注不合法";
				break;
			case -30092:
				str = "修改失败，名人认证不能修改大小号";
				break;
			case -30093:
				str = "暂不支持发图";
				break;
			case -30094:
				str = "昵称修改次数已用完，请重新登录App获取最后两次修改机会";
				break;
			case -30095:
				str = "当前你存在违规昵称尝试，24小时将无法进行昵称修改，请和谐体验";
				break;
			case -30096:
				str = "修改失败，昵称长度不能超过七个字";
				break;
			case -30097:
				str = "消息发送失败";
				break;
			case -30098:
				str = "没有找到对应的用户";
				break;
			case -30099:
				str = "此服务暂时暂停使用";
				break;
			case -30100:
				str = "无角色不支持发消息";
				break;
			// -30101 to -30130 are user-facing red-packet messages: bad counts or amounts,
			// unsynced payment, permission, expiry, resend intervals, withdrawal limits, and
			// recipients who cannot receive red packets.
			case -30101:
				str = "红包数量错误";
				break;
			case -30102:
				str = "红包总量错误";
				break;
			case -30103:
				str = "红包金额错误";
				break;
			case -30104:
				str = "订单支付状态未同步，请确定订单是否支付后重试";
				break;
			case -30105:
				str = "你没有权限打开该红包";
				break;
			case -30106:
				str = "您暂时没有余额可以提取";
				break;
			case -30107:
				str = "您操作太频繁，请稍候重试";
				break;
			case -30108:
				str = "红包已过期";
				break;
			case -30109:
				str = "红包重发间隔为5分钟，请稍候再试";
				break;
			case -30110:
				str = "红包未发送时间过长，不能发送，已退回您的账号";
				break;
			case -30111:
				str = "系统繁忙，请稍候重试";
				break;
			case -30112:
				str = "登录态验证失效(米大师创建订单返回登录态失效，客户端重试登录)";
				break;
			case -30113:
				str = "红包已经被抢完，不能重新发送";
				break;
			case -30114:
				str = "你没有权限发送该红包";
				break;
			case -30115:
				str = "红包功能暂时关闭";
				break;
			case -30116:
				str = "提取金额超过限制";
				break;
			case -30117:
				str = "红包不存在";
				break;
			case -30118:
				str = "网络异常，请稍候重试(提取异常)";
				break;
			case -30119:
				str = "该业务暂不支持提取操作";
				break;
			case -30120:
				str = "测试环境仅支持测试号提取";
				break;
			case -30121:
				str = "提取失败，请稍候再试";
				break;
			case -30122:
				str = "系统提取中，请稍候确认";
				break;
			case -30123:
				str = "您发送红包太频繁，请稍候再试";
				break;
			case -30124:
				str = "红包功能内测中，敬请期待";
				break;
			case -30125:
				str = "您刚进来太着急了，请退出聊天室重进";
				break;
			case -30126:
				str = "支付的QQ错误";
				break;
			case -30127:
				str = "您已被禁言，禁言期间无法抢红包";
				break;
			case -30128:
				str = "对方非聊天角色，暂时无法体验收红包功能，请联系对方设置为聊天角色，方可正常体验";
				break;
			case -30129:
				str = "对方非助手App用户，暂时无法体验收红包功能，请联系对方下载、使用并设置为聊天角色，方可正常体验";
				break;
			// -30130 blocks red packets when the recipient uses a different phone platform and
			// asks them to join from another device.
			case -30130:
				str = "对方是iPhone手机，暂时无法收发红包，请联系好友用安卓手机参与";
				break;
			case -30131:
				str = "申请好友单据不合法";
				break;
			case -30132:
				str = "申请好友单据没有对应";
				break;
			case -30133:
				str = "申请好友单据为空";
				break;
			case -30134:
				str = "申请好友单据已发送";
				break;
			case -30135:
				str = "申请好友单据已审核，不能再次审核";
				break;
			case -30136:
				str = "申请好友单据审核不合法";
				break;
			case -30137:
				str = "你们已经是你的好友,不能再添加";
				break;
			case -30138:
				str = "不在同一个服务器,不能操作";
				break;
			case -30139:
				str = "操作速度太快,请休息一下";
				break;
			case -30140:
				str = "对方不是你的好友,不能删除";
				break;
			// The codes skip -30141, so that code gets the default fallback.
			case -30142:
				str = "群成员含有非App好友，请刷新好友列表再试";
				break;
			case -30143:
				str = "群成员含有非游戏好友";
				break;
			case -30144:
				str = "群成员数量超过限制";
				break;
			case -30145:
				str = "角色非App好友";
				break;
			case -30146:
				str = "角色非游戏好友";
				break;
			case -30147:
				str = "角色不在当前群中,无权邀请";
				break;
			case -30148:
				str = "群成员数量不足";
				break;
			case -30149:
				str = "当前角色为马甲，无法查看";
				break;
			case -30150:
				str = "您不在群聊中，无法操作";
				break;
			case -30151:
				str = "位置获取失败";
				break;
			case -30152:
				str = "位置已过期";
				break;
			case -30153:
				str = "签到类型不合法";
				break;
			case -30154:
				str = "当前日期不可签到";
				break;
			case -30155:
				str = "当前日期您已签到";
				break;
			case -30156:
				str = "当月签到次数已到上限";
				break;
			case -30157:
				str = "测试环境仅支持测试号领取礼包";
				break;
			case -30158:
				str = "您发送的图片可能含有色情,暴力等内容";
				break;
			case -30159:
				str = "礼包发放失败";
				break;
			case -30160:
				str = "您和对方没有聊天记录,不能加黑名单";
				break;
			case -30161:
				str = "当前聊天室已经满了，请稍候重试";
				break;
			case -30162:
				str = "当前聊天室太火爆了,请稍候重试";
				break;
			case -30163:
				str = "您不能进入两个相同聊天室";
				break;
			case -30164:
				str = "推送消息来源非法";
				break;
			case -30165:
				str = "批量推送失败";
				break;
			case -30166:
				str = "推送频率超过限制";
				break;
			case -30167:
				str = "获取推送内容为空";
				break;
			case -30168:
				str = "设置推送消息失败";
				break;
			case -30169:
				str = "公众号不存在";
				break;
			case -30170:
				str = "该公众号不能取消关注";
				break;
			case -30171:
				str = "不在同一个大区,不能添加游戏好友哦";
				break;
			case -30172:
				str = "添加游戏标签失败";
				break;
			case -30173:
				str = "删除游戏标签失败";
				break;
			case -30174:
				str = "公众号推送为空";
				break;
			case -30175:
				str = "您已被踢出聊天室";
				break;
			case -30176:
				str = "您已申诉,不需要再次申诉";
				break;
			case -30177:
				str = "您可以进入聊天室,不需要申诉";
				break;
			case -30178:
				str = "您的权限不足,不能将用户踢出聊天室";
				break;
			case -30179:
				str = "该用户已被踢出或者正在申诉中,已不在聊天室";
				break;
			case -30180:
				str = "踢出理由字数太少";
				break;
			case -30181:
				str = "申诉原因字数太多";
				break;
			case -30182:
				str = "该用户现在没有被踢出";
				break;
			case -30183:
				str = "单据失效";
				break;
			case -30184:
				str = "其他管理员已经申请踢出该人,您不能再操作";
				break;
			case -30185:
				str = "已经被驳回的踢出不能再处理";
				break;
			case -30186:
				str = "您的申诉被驳回,不能再次申诉";
				break;
			case -30187:
				str = "申诉无效";
				break;
			// -30188 falls through to -30189, so both codes return the text saying the push
			// message is no longer valid.
			case -30188:
			case -30189:
				str = "推送消息已失效";
				break;
			case -30190:
				str = "签到角色不满足等级要求";
				break;
			case -30191:
				str = "申诉正在处理中,请耐心等待哦";
				break;
			case -30192:
				str = "禁言原因为空";
				break;
			case -30193:
				str = "您的申诉被驳回,不能进入聊天室";
				break;
			case -30194:
				str = "战队id错误";
				break;
			case -30195:
				str = "比赛id错误";
				break;
			case -30196:
				str = "积分赛不存在";
				break;
			case -30197:
				str = "不能跨月查询";
				break;
			case -30198:
				str = "您的权限不足,不能处理踢出";
				break;
			case -30199:
				str = "删除赛事失败";
				break;
			case -30200:
				str = "不能发送给自己";
				break;
			// -30201 to -30228 are team-room messages: only the owner may act, kicked members
			// cannot rejoin for 10 minutes, seat grabbing, and level, rank, win-rate and platform
			// requirements.
			case -30201:
				str = "不是房主没有权限操作哦";
				break;
			case -30202:
				str = "被请离的队员，10分钟内无法再次进入当前队列";
				break;
			case -30203:
				str = "没有抢到座位";
				break;
			case -30204:
				str = "加入当前开黑房间需要先退出之前的开黑房间";
				break;
			case -30205:
				str = "您不在此座位上";
				break;
			case -30206:
				str = "您已经有座位了，不可以再抢座位";
				break;
			case -30207:
				str = "已经是该状态，不需要切换";
				break;
			case -30208:
				str = "不在同一个平台，不能加入房间";
				break;
			case -30209:
				str = "段位不满足房主要求，不能加入房间";
				break;
			case -30210:
				str = "胜率不满足房主要求，不能加入房间";
				break;
			case -30211:
				str = "您已被房主踢出开黑房间";
				break;
			case -30212:
				str = "等级不足哦，快快升级再来";
				break;
			case -30213:
				str = "该模式需要五级以上才可以哦，快快升级再来";
				break;
			case -30214:
				str = "排位赛需要六级以上才可以哦，快快升级再来";
				break;
			case -30215:
				str = "排位赛需要至少五个英雄才可以哦，快快开启更多英雄再来";
				break;
			case -30216:
				str = "模式信息与房间配置不一致";
				break;
			case -30217:
				str = "该模式未到开放时间，请更新房间配置再来开启游戏";
				break;
			case -30218:
				str = "房间处于休息状态中";
				break;
			// No case exists for -30219, so it gets the default fallback.
			case -30220:
				str = "等级六级才能邀请好友";
				break;
			case -30221:
				str = "您当前角色系统与当前使用的手机系统不一致，请在切换角色后使用开黑功能(_)";
				break;
			case -30222:
				str = "请选择要发送邀请的好友或者群";
				break;
			case -30223:
				str = "参数错误，找不到这个开黑房间";
				break;
			case -30224:
				str = "您当前游戏角色与该邀请卡不符哦，请切换游戏再来~";
				break;
			case -30225:
				str = "无法加入正在游戏中的队伍";
				break;
			// No case exists for -30226, so it gets the default fallback.
			case -30227:
				str = "队员人数不足不可以开启~";
				break;
			case -30228:
				str = "正在游戏中不能抢座~";
				break;
			case -30229:
				str = "添加链接失败";
				break;
			case -30230:
				str = "删除链接失败";
				break;
			case -30231:
				str = "删除聊天室失败";
				break;
			case -30232:
				str = "二维码无效";
				break;
			case -30233:
				str = "没有设置赛事视频";
				break;
			case -30234:
				str = "角色等级不符合建群要求";
				break;
			case -30235:
				str = "目标聊天室不是折叠的";
				break;
			case -30236:
				str = "聊天室数据损坏";
				break;
			case -30237:
				str = "无法获取视频源";
				break;
			case -30238:
				str = "url类型不合法";
				break;
			case -30239:
				str = "该功能暂未开放";
				break;
			case -30240:
				str = "不能进入房间";
				break;
			case -30241:
				str = "不能加入游戏房间";
				break;
			case -30242:
				str = "不能删除游戏好友，请去游戏端操作";
				break;
			case -30243:
				str = "开黑暂不支持抢先服角色，请换个角色再来吧";
				break;
			case -30244:
				str = "您已经进入了其他盒子，不可以同时进入多个盒子哦";
				break;
			case -30245:
				str = "您当前账号存在多账号绑定关系,请确定按小号登录,或者解绑后按原注册账号登录";
				break;
			case -30246:
				str = "该账号已绑定到另外一个登录账号,是否确定解绑并添加";
				break;						
			// The labels jump from -30246 to -30250, so -30247 through -30249 get the default
			// fallback.
			case -30250:
				str = "修改失败，签名长度不能超过30个字";
				break;						
			case -30251:
				str = "登录后才能点赞哟~";
				break;
			// -30400 to -30502 cover payment parameter errors, a 24-hour change cooldown, access
			// to match history, comments on news, votes, columns, cheering, lotteries, avatar
			// frames, and the photo wall.
			case -30400:
				str = "单价错误";
				break;
			case -30401:
				str = "角色信息错误";
				break;
			case -30402:
				str = "账号信息错误";
				break;
			case -30403:
				str = "appid错误";
				break;
			case -30404:
				str = "签名错误";
				break;
			case -30405:
				str = "无推送信息";
				break;
			case -30406:
				str = "操作失败，距离上次操作24小时后才能再次更改";
				break;
			case -30407:
				str = "您等级不足，尚不能访问对方主页";
				break;
			case -30408:
				str = "无法查看他人战绩";
				break;
			case -30409:
				str = "由于您已关闭战绩显示，无法操作";
				break;
			case -30410:
				str = "您被踢出聊天室次数太多,无法进入聊天室";
				break;
			case -30411:
				str = "您当前正在游戏中，请稍候再开启吧";
				break;
			case -30412:
				str = "操作失败,该资讯已被删除";
				break;
			case -30413:
				str = "操作失败,该评论已被删除";
				break;
			case -30414:
				str = "操作失败,资讯不合法";
				break;
			case -30415:
				str = "操作失败,评论系统开小差了";
				break;
			case -30416:
				str = "操作失败,该资讯不支持评论";
				break;
			case -30417:
				str = "操作失败,您无权操作该评论";
				break;
			case -30418:
				str = "操作失败,您没有权限回复评论";
				break;
			// -30419 returns the same text as -30416, saying the news item does not support
			// comments.
			case -30419:
				str = "操作失败,该资讯不支持评论";
				break;
			case -30420:
				str = "操作失败,评论系统繁忙";
				break;
			case -30421:
				str = "操作失败,该评论不支持回复";
				break;
			case -30422:
				str = "资讯详情加载失败";
				break;
			case -30423:
				str = "资讯列表加载失败";
				break;
			case -30424:
				str = "图文消息不合法";
				break;
			case -30425:
				str = "已经参与过投票";
				break;
			case -30426:
				str = "投票选项个数为0";
				break;
			case -30427:
				str = "操作失败,该专栏已有用户订阅,不可删除";
				break;
			case -30428:
				str = "操作失败,标签长度不可以超过三个汉字长度";
				break;
			case -30429:
				str = "操作失败,该专栏不存在";
				break;
			case -30430:
				str = "操作失败,该专栏下尚有资讯,不可删除";
				break;
			case -30431:
				str = "操作失败,找不到对应的赛程";
				break;
			case -30432:
				str = "操作失败,找不到对应的参赛队伍";
				break;
			case -30433:
				str = "操作失败,不在正常比赛时段内,不可以助威";
				break;
			case -30434:
				str = "操作失败,已经助威过,不可以再次助威";
				break;
			case -30435:
				str = "操作失败,助手昵称涉嫌违规,请修改昵称后再尝试~";
				break;
			case -30436:
				str = "操作失败,请注意评论内容";
				break;
			// -30437 returns the same text as -30410, saying the user has been kicked from chat
			// rooms too often to enter.
			case -30437:
				str = "您被踢出聊天室次数太多,无法进入聊天室";
				break;
			case -30438:
				str = "自建群正在升级中,请稍候操作";
				break;
			case -30439:
				str = "自建群含有多个重复人员,请检查后操作";
				break;
			case -30440:
				str = "你已经发表过相似内容";
				break;
			case -30450:
				str = "用户不在当前群中,无权邀请";
				break;
			case -30451:
				str = "您订阅太多了";
				break;
			case -30452:
				str = "您无权查看该直播";
				break;
			case -30453:
				str = "操作失败，请先绑定角色再来评论吧";
				break;
			case -30454:
				str = "数据正在开黑中，请稍候再试";
				break;
			case -30455:
				str = "您因被禁言次数过多被限制使用聊天室相关功能";
				break;
			case -30456:
				str = "您当天被禁言次数过多,暂时不能使用聊天功能,请明天再试";
				break;
			case -30457:
				str = "暂不支持查看一个月前的战绩详情";
				break;
			case -30458:
				str = "操作失败,您的角色名含有非法字符,建议修改之后再评论";
				break;
			case -30459:
				str = "操作失败,手机号码格式有误";
				break;
			case -30460:
				str = "您的操作频率太高，请验证";
				break;
			case -30461:
				str = "验证码验证失败";
				break;
			case -30462:
				str = "正在处于验证码验证状态，请稍等";
				break;
			case -30463:
				str = "抽奖过期时间最长支持7天，最少半小时";
				break;
			case -30464:
				str = "抽奖数据异常";
				break;
			case -30465:
				str = "获取抽奖ID失败";
				break;
			case -30466:
				str = "抽奖参与条件有误";
				break;
			case -30467:
				str = "频道数据有误";
				break;
			case -30468:
				str = "该话题已有进行中的抽奖活动";
				break;
			case -30469:
				str = "话题不存在";
				break;
			case -30470:
				str = "该抽奖ID不存在或者不是处于关闭状态或者被管理员关闭，不能修改";
				break;
			case -30471:
				str = "原因不能为空";
				break;
			case -30472:
				str = "最多支持100人中奖";
				break;
			case -30473:
				str = "每周最多开启3次抽奖";
				break;
			case -30474:
				str = "抽奖动态不能设置为仅好友可见";
				break;
			case -30475:
				str = "头像框已过期或您还不拥有此头像框";
				break;
			case -30476:
				str = "头像框不存在";
				break;
			case -30477:
				str = "至少要选择4个频道";
				break;
			case -30478:
				str = "找不到可以匹配角色聊天的角色";
				break;
			case -30479:
				str = "您评论的太多了, 休息下吧";
				break;
			case -30480:
				str = "暂无符合该聊天室条件的角色";
				break;
			case -30481:
				str = "该功能需要您选择游戏对应的角色";
				break;
			case -30482:
				str = "对方已经隐藏了战绩";
				break;
			case -30483:
				str = "你隐藏了战绩，无法查看别人的战绩";
				break;
			case -30484:
				str = "未永久拥有此武器，不能评分";
				break;
			case -30485:
				str = "武器评分分数异常";
				break;
			case -30486:
				str = "推送失败";
				break;
			case -30487:
				str = "管理端设置失败";
				break;
			case -30488:
				str = "超出查询限制";
				break;
			case -30489:
				str = "文本含敏感词或不支持的字符";
				break;
			case -30490:
				str = "注销登录通知";
				break;
			case -30491:
				str = "QQ登录失败";
				break;
			case -30492:
				str = "服务器禁止登录, 需要用户回退版本";
				break;
			case -30493:
				str = "此版本已停用，请前往appstore或应用宝下载全新版本";
				break;
			case -30494:
				str = "您的操作频率太高";
				break;
			case -30495:
				str = "照片墙添加图片个数超过限制";
				break;
			case -30496:
				str = "照片墙图片ID获取失败";
				break;
			case -30497:
				str = "照片墙排序失败";
				break;
			case -30498:
				str = "参数中位置错误";
				break;
			case -30499:
				str = "该类型下照片已满不可添加";
				break;
			case -30500:
				str = "照片id与该位置上照片id不相同";
				break;
			case -30501:
				str = "无法查看对方照片墙";
				break;
			case -30502:
				str = "无角色无法使用照片墙";
				break;
			// -31001 to -31066 are feed-post errors: missing posts or comments, ownership checks,
			// image counts and sizes, daily limits, mention limits, tags, long-form content
			// limits, and remark names.
			case -31001:
				str = "参数错误，找不到该动态";
				break;
			case -31002:
				str = "参数错误，找不到该评论";
				break;
			case -31003:
				str = "操作失败，非动态主人或评论主人，无权限删除";
				break;
			case -31004:
				str = "参数错误，图片至少要有1张";
				break;
			case -31005:
				str = "操作失败，非动态主人，无权限删除";
				break;
			case -31006:
				str = "当前账号没有设置主角色，请设置后再来操作";
				break;
			case -31007:
				str = "操作失败，该动态已被删除";
				break;
			case -31008:
				str = "操作失败，该评论已被删除";
				break;
			case -31009:
				str = "禁止进入，您已被拉黑无法访问其个人动态";
				break;
			case -31010:
				str = "操作失败，您已被拉黑无法评论其个人动态";
				break;
			case -31011:
				str = "操作失败，您已经超过日评论数目上限";
				break;
			case -31012:
				str = "操作失败，关注自己的人大于10人才允许发布动态";
				break;
			case -31013:
				str = "操作失败，图片路径非法";
				break;
			case -31014:
				str = "参数错误，图片数量不可以超过9张";
				break;
			case -31015:
				str = "操作失败，你已经点过赞了";
				break;
			case -31016:
				str = "操作失败，图片尺寸非法";
				break;
			case -31017:
				str = "操作失败，当前游戏尚未开放动态功能";
				break;
			case -31018:
				str = "操作失败，您当前不满足条件，不可以发布动态";
				break;
			case -31019:
				str = "操作失败，您当前不满足条件，不可以发布评论";
				break;
			case -31020:
				str = "操作失败，内容不可以为空";
				break;
			case -31021:
				str = "因你发表了违规内容，暂时不能使用动态相关功能";
				break;
			case -31022:
				str = "操作失败, 您的当前段位不符合要求";
				break;
			case -31023:
				str = "您已经扔过鸡蛋了";
				break;
			case -31024:
				str = "只有败方MVP才能扔鸡蛋";
				break;
			case -31025:
				str = "操作失败，你已经取消过了";
				break;
			case -31026:
				str = "操作失败，您操作太频繁";
				break;
			case -31027:
				str = "操作失败，您已经超过日发布动态上限";
				break;
			case -31028:
				str = "操作失败，@人数太多啦，不可以超过5个哦";
				break;
			case -31029:
				str = "非公开动态不允许转发啦";
				break;
			case -31030:
				str = "操作失败，用户没有注册，不能发布动态哦";
				break;
			case -31031:
				str = "操作失败, 标签内容不符合要求";
				break;
			case -31032:
				str = "操作失败, 标签个数不符合要求";
				break;
			case -31033:
				str = "操作失败, 标签含有敏感字";
				break;
			case -31034:
				str = "操作失败, 权重不在合法范围内";
				break;
			case -31035:
				str = "非公开动态不可加精";
				break;
			case -31036:
				str = "操作失败, 包含不支持的内容";
				break;
			case -31037:
				str = "操作失败, 文字内容中缺少文字";
				break;
			case -31038:
				str = "操作失败, 视频内容中缺少VID";
				break;
			case -31039:
				str = "操作失败, 请填写标题";
				break;
			case -31040:
				str = "操作失败, 请填写合法的腾讯视频地址";
				break;
			case -31041:
				str = "操作失败, 已经审核过了";
				break;
			case -31042:
				str = "操作失败, 当前只对绝地求生的动态开放审核";
				break;
			case -31043:
				str = "操作失败, 长文内容不可以为空";
				break;
			case -31044:
				str = "操作失败, 长文内容格式错误";
				break;
			case -31045:
				str = "操作失败, 长文内容图片个数过多";
				break;
			case -31046:
				str = "操作失败, 长文内容视频个数过多";
				break;
			case -31047:
				str = "操作失败, 长文内容文字个数过多";
				break;
			case -31048:
				str = "操作失败, 长文内容标签个数过多";
				break;
			case -31049:
				str = "操作失败, 找不到对应的区服信息";
				break;
			case -31050:
				str = "操作失败, URL不合法";
				break;
			case -31051:
				str = "参数错误, 业务ID不正确";
				break;
			case -31052:
				str = "操作失败, 该业务尚未开启动态功能，先开启再来设置吧";
				break;
			case -31053:
				str = "操作失败, 评论内容长度超过200字";
				break;
			case -31054:
				str = "操作失败, 动态内容长度超过200字";
				break;
			case -31055:
				str = "操作失败, 长文内容@人数过多";
				break;
			case -31056:
				str = "操作失败, 不支持的动态类型";
				break;
			case -31057:
				str = "操作失败, 添加的太多了";
				break;
			case -31058:
				str = "操作失败, 用户ID有误，找不到该用户信息";
				break;
			case -31059:
				str = "操作失败, 赛事模板版本数据异常";
				break;
			case -31060:
				str = "操作失败, 该动态不允许删除";
				break;
			case -31061:
				str = "红包已被提取";
				break;
			case -31062:
				str = "角色没有绑定助手ID";
				break;
			case -31063:
				str = "更换提取大区不能和角色大区相同";
				break;
			case -31064:
				str = "操作失败,动态没有被删除";
				break;
			case -31065:
				str = "修改失败，签名内容不合法";
				break;
			case -31066:
				str = "不支持给自己设置备注名";
				break;
			// -31500 and -31501 are a generic internal error and a generic warning to check the
			// input text.
			case -31500:
				str = "内部错误，请稍候重试";
				break;
			case -31501:
				str = "操作失败，请注意输入内容";
				break;
			// -32001 to -32013 cover gifts and live streaming: bad gifts, free-gift eligibility,
			// charging failures, balance queries, live details, bullet comments and their length
			// limit.
			case -32001:
				str = "礼品错误或不存在";
				break;
			case -32002:
				str = "操作太频繁";
				break;
			case -32003:
				str = "暂时没有免费礼品资格";
				break;
			case -32004:
				str = "主播信息错误";
				break;
			case -32005:
				str = "礼品数量超过上限";
				break;
			case -32006:
				str = "米大师扣费失败";
				break;
			case -32007:
				str = "不能给自己送礼";
				break;
			case -32008:
				str = "查询余额失败，请稍候重试";
				break;
			case -32009:
				str = "获取直播详情失败";
				break;
			case -32010:
				str = "发送弹幕到直播中台失败";
				break;
			case -32011:
				str = "获取websocketToken失败";
				break;
			case -32012:
				str = "定时脚本拉取直播列表异常";
				break;
			case -32013:
				str = "弹幕长度超过限制";
				break;
			// -33001 to -33033 are team-up errors. -33002 returns the same text as -30243, so the
			// same message can arrive under two codes.
			case -33001:
				str = "开黑需要设置主角色，请设置后再来吧";
				break;
			case -33002:
				str = "开黑暂不支持抢先服角色，请换个角色再来吧";
				break;
			case -33003:
				str = "操作失败，请离开队伍后再次尝试";
				break;
			case -33004:
				str = "对方已经跟其他人组队了，暂时无法与其组队哦";
				break;
			case -33005:
				str = "操作失败，您正在组队中，请稍候重试";
				break;
			case -33006:
				str = "选择的模式非法";
				break;
			case -33007:
				str = "对方已经准备，不可以再修改模式哦";
				break;
			case -33008:
				str = "同一个人一分钟只能邀请一次哦，请稍候再邀请";
				break;
			case -33009:
				str = "您已经在组队中了，不可以再邀请别人了哟";
				break;
			case -33010:
				str = "操作失败，找不到该邀请对应的组队信息";
				break;
			case -33011:
				str = "操作失败，对方没有设置主角色，不可以组队";
				break;
			case -33012:
				str = "您不是邀请发起者，没有权限修改模式";
				break;
			case -33013:
				str = "您当前不在组队中，不需要此操作";
				break;
			case -33014:
				str = "操作失败，您已经不在本组队中，不需要此操作";
				break;
			case -33015:
				str = "操作失败，该邀请已失效";
				break;
			case -33016:
				str = "操作失败，该邀请已过期";
				break;
			case -33017:
				str = "操作失败，组队已解散";
				break;
			case -33018:
				str = "操作失败，组队信息错误";
				break;
			case -33019:
				str = "操作失败，您已经准备了哦，无需再次准备";
				break;
			case -33020:
				str = "操作失败，您还没准备，无需取消";
				break;
			case -33021:
				str = "操作失败，对方已经准备不可以取消了";
				break;
			case -33022:
				str = "操作失败，您不在该组队中，无权解散";
				break;
			case -33023:
				str = "操作失败，在游戏中不可以组队";
				break;
			case -33024:
				str = "参数错误，组队房间ID不符";
				break;
			case -33025:
				str = "操作失败，准备后不可以取消";
				break;
			case -33026:
				str = "操作失败，请使用主角色进行操作";
				break;
			case -33027:
				str = "操作失败，请切换到角色进行操作";
				break;
			case -33028:
				str = "操作失败，找不到该组队房间或者该房间已被销毁";
				break;
			case -33029:
				str = "操作失败，该邀请并非邀请您，您无权操作";
				break;
			case -33030:
				str = "操作失败，请使用被邀请的角色进行操作";
				break;
			case -33031:
				str = "操作失败，对方正在组队中，请稍候重试";
				break;
			case -33032:
				str = "操作失败，操作太频繁，请稍候重试";
				break;
			case -33033:
				str = "操作失败，队员正在准备不能退出，请稍候重试";
				break;
			// -33101 onward mixes nearby-people messages with management-side rules for limits,
			// prices, whitelists, channels, circles and hosts; many of these texts address an
			// operator rather than an end user.
			case -33101:
				str = "附近没有符合筛选的人啦。";
				break;
			case -33102:
				str = "别滑太远哦，太远可就难找到人了";
				break;
			case -33103:
				str = "操作失败, 业务参数不合法";
				break;
			case -33104:
				str = "操作失败, 选择业务不合法";
				break;
			case -33105:
				str = "操作失败, 游戏数据出错";
				break;
			case -33106:
				str = "上传图片失败，请稍候重试";
				break;
			case -33107:
				str = "操作失败,频率超过限制";
				break;
			case -33108:
				str = "不允许查看他人角色";
				break;
			case -33109:
				str = "openid不合法";
				break;
			case -33110:
				str = "该账号不是主登录账号";
				break;
			case -33111:
				str = "鸡腿数量有问题";
				break;
			case -33112:
				str = "暂不支持删除标签的操作";
				break;
			case -33113:
				str = "该订阅号类型只能有一个";
				break;
			case -33114:
				str = "非聚合业务不能推送其他业务";
				break;
			case -33115:
				str = "对方不在圈子中,不能设置管理员";
				break;
			case -33116:
				str = "对方已经是圈主,不能设置为管理员";
				break;
			case -33117:
				str = "该号码已经被绑定";
				break;
			// -33118 returns the same text as -33114.
			case -33118:
				str = "非聚合业务不能推送其他业务";
				break;
			case -33119:
				str = "该动态已经是精华动态了";
				break;
			case -33120:
				str = "该动态不是精华动态";
				break;
			case -33121:
				str = "该QQ在7天内上一个绑定的助手账号下消耗过积分";
				break;
			case -33122:
				str = "消费任务不存在";
				break;
			case -33123:
				str = "不能设置以前时间的限量值";
				break;
			case -33124:
				str = "只能设置1分钟之后的限量";
				break;
			case -33125:
				str = "设置的数量累计超过总量";
				break;
			case -33126:
				str = "该时间段已经有设置";
				break;
			case -33127:
				str = "不能删除以前时间的限量值";
				break;
			case -33128:
				str = "不能删除一分钟内的限量";
				break;
			case -33129:
				str = "该时段资格已释放";
				break;
			case -33130:
				str = "上线了不允许删除";
				break;
			case -33131:
				str = "必须填写活动Id,模块Id和礼包组Id";
				break;
			case -33132:
				str = "道具上线了不允许修改价格";
				break;
			case -33133:
				str = "已有用户兑换,不允许改价格,请联系管理员修改";
				break;
			case -33134:
				str = "设置的总量限制少于目前已兑换的数量";
				break;
			case -33135:
				str = "没有设置总量限制";
				break;
			case -33136:
				str = "设置的总量超过生产的数量";
				break;
			case -33137:
				str = "新增道具名重复,请重新确认";
				break;
			case -33138:
				str = "兑换白名单数量超过限制";
				break;
			case -33139:
				str = "可见白名单数量超过限制";
				break;
			case -33140:
				str = "非强制关注订阅号不能推具体业务";
				break;
			case -33141:
				str = "资讯为空";
				break;
			case -33142:
				str = "业务不对应";
				break;
			case -33143:
				str = "关联频道id与按钮不匹配,请确认是否已经addbutton";
				break;
			case -33144:
				str = "话题信息不存在";
				break;
			case -33145:
				str = "您并不是管理员";
				break;
			case -33146:
				str = "不允许修改频道,请复制之后删除原推广位";
				break;
			case -33147:
				str = "内容系统id为空";
				break;
			case -33148:
				str = "不能修改业务";
				break;
			case -33149:
				str = "聊天室不存在或者聊天室类型不一致";
				break;
			case -33150:
				str = "号码没有修改";
				break;
			case -33151:
				str = "推广位不存在";
				break;
			case -33152:
				str = "该动态已经被推荐过";
				break;
			case -33153:
				str = "超过3天的动态不能设为推荐";
				break;
			case -33154:
				str = "不支持手工创建平台圈子";
				break;
			case -33155:
				str = "位置错误";
				break;
			case -33156:
				str = "限制不超过10页";
				break;
			case -33157:
				str = "聚合业务不允许创建第三方频道,请选择具体业务";
				break;
			case -33158:
				str = "暂时不支持该类型";
				break;
			case -33159:
				str = "渠道id输入错误";
				break;
			case -33160:
				str = "大通版不能创建具体业务频道,必须切换到具体业务创建频道";
				break;
			case -33161:
				str = "IP版本不能创建非IP业务内的频道";
				break;
			case -33162:
				str = "自定义频道必须是自建频道";
				break;
			case -33163:
				str = "系统出错,标签信息不存在!";
				break;
			case -33164:
				str = "该频道不是自定义频道";
				break;
			case -33165:
				str = "平台圈子不能设置验证";
				break;
			case -33166:
				str = "一个大v在助手只能创建一个粉丝圈";
				break;
			case -33167:
				str = "非平台圈子不能绑定业务";
				break;
			case -33168:
				str = "非平台圈子不能移除业务";
				break;
			case -33169:
				str = "不能修改用户创建的圈子";
				break;
			case -33170:
				str = "非自建频道不能删除";
				break;
			case -33171:
				str = "用户不在圈子中,不能设置圈主";
				break;
			case -33172:
				str = "不能删除用户创建的圈子";
				break;
			case -33173:
				str = "圈子已有10人以上,请联系管理员删除";
				break;
			case -33174:
				str = "参数不合法";
				break;
			case -33175:
				str = "随机数写法有误";
				break;
			// -33176 returns the same text as -33113.
			case -33176:
				str = "该订阅号类型只能有一个";
				break;
			case -33177:
				str = "请选择按钮所属业务";
				break;
			case -33178:
				str = "URL为空";
				break;
			case -33179:
				str = "URL不合法,请确认";
				break;
			case -33180:
				str = "手动直播频道不能为自动直播频道id";
				break;
			case -33181:
				str = "请选择非聚合的业务";
				break;
			case -33182:
				str = "请调整左上角业务,改为当前业务或者聚合业务";
				break;
			case -33183:
				str = "展示id必须为6位";
				break;
			case -33184:
				str = "启用的主播必须填写权重";
				break;
			case -33185:
				str = "不支持修改业务,请删除再添加";
				break;
			// -20035 down to -20001 are parameter and business errors listed in descending order
			// after the -33xxx band. Where they sit has no effect on the lookup. Any new code
			// between -20001 and -20035 must not reuse one of these labels.
			case -20035:
				str = "内部错误:游戏数据同步失败,请稍候再试";
				break;
			case -20034:
				str = "参数错误:找不到大号角色";
				break;
			case -20033:
				str = "参数错误:工具id不合法";
				break;
			case -20032:
				str = "参数错误:工具状态不合法";
				break;
			case -20031:
				str = "资讯关联话题失败";
				break;
			case -20030:
				str = "当前结束时间重复，请检查";
				break;
			case -20029:
				str = "参数错误:暂时不支持不能跨年查询";
				break;
			case -20028:
				str = "参数错误:文件大小超过限制";
				break;
			case -20027:
				str = "参数错误:不存在的userId或列表中已存在尚未上报log的userId";
				break;
			case -20026:
				str = "参数错误:开始时间大于结束时间";
				break;
			case -20025:
				str = "参数错误:在认证列表中有已存在的userId";
				break;
			case -20024:
				str = "参数错误:在用户信息中有不存在的userId";
				break;
			case -20023:
				str = "参数错误:当前游戏不支持开黑";
				break;
			case -20022:
				str = "参数错误:开黑口号超过200字限制";
				break;
			case -20021:
				str = "参数错误:段位错误";
				break;
			case -20020:
				str = "参数错误:胜率错误";
				break;
			case -20019:
				str = "参数错误:模式错误";
				break;
			case -20018:
				str = "参数错误:日期格式错误";
				break;
			case -20017:
				str = "参数错误:头像参数非法";
				break;
			case -20016:
				str = "参数错误:版本号已经存在";
				break;
			case -20015:
				str = "参数错误:资讯ID不存在";
				break;
			case -20014:
				str = "参数错误:群ID不存在";
				break;
			case -20013:
				str = "参数错误:图片大小超过限制";
				break;
			case -20012:
				str = "参数错误:角色不属于该群";
				break;
			case -20011:
				str = "参数错误";
				break;
			case -20010:
				str = "参数错误:角色ID不存在";
				break;
			case -20009:
				str = "参数错误:没有大区ID";
				break;
			case -20008:
				str = "参数错误:没有游戏ID";
				break;
			case -20007:
				str = "用户没有设置该游戏ID";
				break;
			case -20006:
				str = "业务错误:游戏不存在该小号";
				break;
			case -20005:
				str = "参数错误:提交的游戏ID为空或错误";
				break;
			case -20004:
				str = "参数错误:其他错误";
				break;
			case -20003:
				str = "参数错误:错误的APPID";
				break;
			case -20002:
				str = "参数错误:错误的A2";
				break;
			case -20001:
				str = "参数错误:错误的QQ号码";
				break;
			// -33200 to -33206 are general logic errors and management-side refusals: business
			// mismatch, disallowed operations, game version, whitelist input and recommendation
			// limits.
			case -33200:
				str = "逻辑错误";
				break;
			case -33201:
				str = "资讯业务不一致,请确认后添加";
				break;
			case -33202:
				str = "管理端不允许该操作";
				break;
			case -33203:
				str = "游戏版本错误";
				break;
			case -33204:
				str = "自建频道不能关闭评论,请去第三方频道关闭";
				break;
			case -33205:
				str = "白名单输入错误,请确认是否填写正确";
				break;
			case -33206:
				str = "超过最大推荐数";
				break;
			// -34001 to -34031 are circle errors: availability, permissions, creator rules,
			// membership, name and image checks, join limits, application handling, admins and
			// pinned posts.
			case -34001:
				str = "圈子当前不可用";
				break;
			case -34002:
				str = "您没有权限处理";
				break;
			case -34003:
				str = "您是圈子的创建者,不能退出圈子";
				break;
			case -34004:
				str = "您不在圈子中,不能操作";
				break;
			case -34005:
				str = "圈子名字非法";
				break;
			case -34006:
				str = "圈子图片非法";
				break;
			case -34007:
				str = "创建圈子聊天室失败";
				break;
			case -34008:
				str = "你加入的圈子数量已达上限,请提升App等级或者退出原圈子后再次尝试";
				break;
			case -34009:
				str = "您加入的圈子人员超过限制";
				break;
			case -34010:
				str = "您之前退出圈子,暂时不能加入";
				break;
			case -34011:
				str = "验证信息为空";
				break;
			case -34012:
				str = "申请单据已经被处理";
				break;
			case -34013:
				str = "申请单据不存在";
				break;
			case -34014:
				str = "您不是圈子的创建者,无权修改信息";
				break;
			case -34015:
				str = "您已经加入圈子";
				break;
			case -34016:
				str = "拒绝原因不能为空";
				break;
			case -34017:
				str = "该成员不在圈子中,不能操作";
				break;
			case -34018:
				str = "圈子管理员数量已满";
				break;
			case -34019:
				str = "加入圈子满30分钟才能发表动态";
				break;
			case -34020:
				str = "该圈子不允许任何人加入";
				break;
			case -34021:
				str = "圈子已经设置了定位,不能再次修改";
				break;
			case -34022:
				str = "您不能删除非圈子成员发表的评论";
				break;
			case -34023:
				str = "圈主正在一键审批中,请稍候操作";
				break;
			case -34024:
				str = "对方不再圈子中,不能操作";
				break;
			case -34025:
				str = "游戏业务不一致,请重试";
				break;
			case -34026:
				str = "您不是圈子管理员，无法置顶圈子动态";
				break;
			case -34027:
				str = "您不是圈子成员,无法操作";
				break;
			case -34028:
				str = "用户已经在圈子中,不能操作";
				break;
			case -34029:
				str = "圈子填写不合法";
				break;
			case -34030:
				str = "圈子置顶的动态已达到上限";
				break;
			case -34031:
				str = "圈子操作太快";
				break;
			// -35001 to -35015 cover binding, already-claimed items, item exchange limits, the
			// whitelist and activity timing.
			case -35001:
				str = "绑定失败，请重新绑定";
				break;
			case -35002:
				str = "暂无数据，请重新登录";
				break;
			case -35003:
				str = "系统繁忙,请稍候重试";
				break;
			case -35004:
				str = "当前账号已领取过该道具";
				break;
			case -35005:
				str = "系统错误,请稍候重试";
				break;
			case -35006:
				str = "兑换物品不存在";
				break;
			// -35007 returns the same system-error text as -35005.
			case -35007:
				str = "系统错误,请稍候重试";
				break;
			case -35008:
				str = "您不在白名单里";
				break;
			case -35009:
				str = "兑换次数超过限制";
				break;
			case -35010:
				str = "兑换出错";
				break;
			case -35011:
				str = "当前兑换资格已经达到上限";
				break;
			case -35012:
				str = "活动暂未开放";
				break;
			case -35013:
				str = "活动暂未开始";
				break;
			case -35014:
				str = "活动已经结束";
				break;
			case -35015:
				str = "账号不存在";
				break;
			// -72000 sits here among the -35xxx codes instead of next to -72001. It still matches
			// normally, and it must not be added a second time in the -72xxx band.
			case -72000:
				str = "此专题已下架";
				break;
			// -36001 to -36014 cover phone-number verification: expired or wrong codes, format,
			// binding and unbinding limits, and an unchanged number.
			case -36001:
				str = "验证码已过期";
				break;
			case -36002:
				str = "验证码不正确";
				break;
			case -36003:
				str = "手机号码前后不一致";
				break;
			case -36004:
				str = "手机号码格式不正确";
				break;
			case -36005:
				str = "该手机号码已被绑定";
				break;
			case -36006:
				str = "验证码未过期,请稍候再试";
				break;
			case -36007:
				str = "今日发送次数到达限制,请明天再试";
				break;
			case -36008:
				str = "该账号已绑定手机号";
				break;
			case -36009:
				str = "手机号码输入错误,请重新输入";
				break;
			case -36010:
				str = "该账号当天绑定次数超过限制,请明天再试";
				break;
			case -36011:
				str = "该账号当天解绑次数超过限制,请明天再试";
				break;
			case -36012:
				str = "更换手机号与原手机号相同";
				break;
			case -36013:
				str = "该账号没有绑定手机号";
				break;
			// -36014 says the data was refreshed, which reads as a success message even though it
			// is carried by a negative code.
			case -36014:
				str = "已刷新";
				break;
			// -37001 to -38004 are small groups covering book links, location service, comment
			// editing and mail rewards.
			case -37001:
				str = "获取书籍关联信息失败";
				break;
			case -37002:
				str = "暂不支持位置服务";
				break;
			case -37003:
				str = "该业务不支持修改评论";
				break;
			case -38001:
				str = "获取邮件ID失败";
				break;
			case -38002:
				str = "请配置当前业务邮件活动处理方法";
				break;
			case -38003:
				str = "参数错误：找不到邮件";
				break;
			case -38004:
				str = "邮件奖励领取失败";
				break;
			// -40001 appears before the -39xxx codes even though it belongs numerically with
			// -40002 onward; as with the other out-of-order labels, matching is unaffected.
			case -40001:
				str = "添加牛评接口错误";
				break;
			case -39001:
				str = "实名认证维护中，请稍候再试";
				break;
			case -39002:
				str = "实名认证失败";
				break;
			// This label has the same value as CODE_UNREGISETER, so passing the constant returns
			// this account-cancelled text. The two must stay equal.
			case -39003:
				str = "用户已注销";
				break;
			case -39004:
				str = "您需要解除身份认证才可申请注销";
				break;
			case -39005:
				str = "今日实名认证次数已达上限";
				break;
			// -39101 to -39105 ask the user to complete profile information such as avatar and
			// nickname, or say that a resubmission is not needed.
			case -39101:
				str = "请补充用户信息";
				break;
			case -39102:
				str = "用户信息不全";
				break;
			case -39103:
				str = "请上传头像";
				break;
			case -39104:
				str = "请补充昵称";
				break;
			case -39105:
				str = "无需重复提交信息";
				break;
			// -39503 to -39512 mix management rules for recommended hosts with photo-wall likes,
			// post forwarding and privacy rules.
			case -39503:
				str = "推荐热门直播主播必须是推荐主播";
				break;
			case -39504:
				str = "推荐热门直播主播个数超过最大值";
				break;
			case -39505:
				str = "该图片已不存在";
				break;
			case -39506:
				str = "你已经对该照片墙点过赞了";
				break;
			case -39507:
				str = "操作失败";
				break;
			case -39508:
				str = "该动态设置了转发权限";
				break;
			case -39509:
				str = "私密动态不能@其他人";
				break;
			// In Java source, the doubled backslashes produce single backslash characters, so the
			// returned text shows the list of forbidden characters literally, including the
			// backslash and the caret.
			case -39510:
				str = "名字不能包含 < >  { } ( ) * + ? , \\ \\^ $ | # 回车符 换行符 空格 单引号 双引号";
				break;
			case -39511:
				str = "该动态正在审核中，请稍候重试";
				break;
			case -39512:
				str = "该话题已绑定其它专栏";
				break;
			case -40002:
				str = "角色信息获取失败，可能是游戏服务器正在维护";
				break;
			// -40003 falls through to -40004. This is the only text in the switch that contains a
			// newline, so whatever displays it has to handle two lines.
			case -40003:
			case -40004:
				str = "补签功能暂只支持进入游戏后补签\n请进入游戏后点击下面按钮重试";
				break;
			// -40005 and -40007 return the same texts as -30021 and -30022, so the same make-up
			// check-in limits are reported under two code bands.
			case -40005:
				str = "今天已经补签过了，请明天再试吧";
				break;
			case -40006:
				str = "补签功能已经关闭了，请下次再来吧";
				break;
			case -40007:
				str = "当月补签次数不足，请下个月再来吧";
				break;
			case -40008:
				str = "系统繁忙或服务器正在维护，请稍候重试";
				break;
			// -40009 returns the same unknown-error text as -1001.
			case -40009:
				str = "未知错误";
				break;
			case -40010:
				str = "无效的活动类型";
				break;
			// -40011 returns the literal label meaning custom prompt; the switch itself supplies
			// no other text for this code.
			case -40011:
				str = "自定义提示";
				break;
			case -40012:
				str = "活动尚未开放";
				break;
			case -40013:
				str = "已经完成今日活动";
				break;
			case -40014:
				str = "临时禁止参与今日活动";
				break;
			case -40015:
				str = "任务进行中，请完成后再开启下一个";
				break;
			case -40016:
				str = "不满足条件(已完成或者等级不满足)";
				break;
			case -40017:
				str = "完成任务,请到游戏中领取";
				break;
			case -40018:
				str = "角色信息不存在";
				break;
			case -40019:
				str = "当前日期不在假日";
				break;
			case -40020:
				str = "您的角色刚下线或停留在角色选择界面，请关闭游戏客户端后5分钟再使用离线日常功能。";
				break;
			case -40021:
				str = "操作失败，当前用户已在处罚中，不可以再次处罚";
				break;
			case -40022:
				str = "操作失败，更新资讯信息失败";
				break;
			case -40023:
				str = "操作失败，您当前正在处罚中不允许此操作";
				break;
			case -40024:
				str = "操作失败，该资讯已被关联为并列展示";
				break;
			case -40025:
				str = "操作失败，您没在处罚中不需要申诉";
				break;
			case -40026:
				str = "操作失败，您已经在申诉中了";
				break;
			case -40027:
				str = "操作失败，找不到申诉信息";
				break;
			case -40028:
				str = "操作失败，该申诉已被处理";
				break;
			case -40029:
				str = "操作失败，用户ID不存在，请检查数据后重新添加白名单";
				break;
			case -40030:
				str = "操作失败，跳转参数错误";
				break;
			case -40031:
				str = "操作失败,您的鸡腿不足";
				break;
			case -40032:
				str = "操作失败,展示位置不可以为空";
				break;
			case -40033:
				str = "操作失败,聚合业务ID不正确";
				break;
			case -40034:
				str = "获取绑定账号信息失败";
				break;
			case -40035:
				str = "操作失败, 积分不足";
				break;
			case -40036:
				str = "对不起,您的地区暂未开放";
				break;
			case -40037:
				str = "发送验证消息失败";
				break;
			// -40038 returns a literal label meaning exception cut-off flag; its wording differs
			// from the user-facing messages around it.
			case -40038:
				str = "异常截止标志";
				break;
			case -40039:
				str = "该用户隐藏了信息，无法查看";
				break;
			// -40050 to -40063 cover level, gender and rank requirements, a showcase that was set
			// wholly or partly, and intimate-relationship operations.
			case -40050:
				str = "系统错误";
				break;
			case -40051:
				str = "用户等级不满足要求";
				break;
			case -40052:
				str = "用户性别不一致";
				break;
			case -40053:
				str = "用户段位不满足";
				break;
			case -40054:
				str = "设置我的橱窗失败";
				break;
			case -40055:
				str = "设置我的橱窗部分成功，可能存在无效皮肤";
				break;
			case -40056:
				str = "亲密关系不存在，无效操作";
				break;
			case -40057:
				str = "已经操作过亲密关系，无需重复操作";
				break;
			case -40058:
				str = "操作失败，好友未注册营地账号";
				break;
			case -40059:
				str = "操作失败，不存在亲密关系";
				break;
			case -40060:
				str = "操作失败，亲密关系未公开";
				break;
			case -40061:
				str = "操作失败，已经处理过该次申请";
				break;
			case -40062:
				str = "操作失败，上次申请还未回应未过期";
				break;
			case -40063:
				str = "操作失败，未将该好友亲密关系展示到主页";
				break;
			// -50001 to -50504 cover activity subscriptions, activity data validation, and generic
			// data errors including a limit on published hot words.
			case -50001:
				str = "设置最近使用活动失败";
				break;
			case -50002:
				str = "订阅活动失败";
				break;
			case -50003:
				str = "取消订阅活动失败";
				break;
			case -50004:
				str = "查询未订阅活动的游戏信息失败";
				break;
			case -50005:
				str = "查询活动列表信息失败";
				break;
			case -50006:
				str = "设置活动浏览数失败";
				break;
			case -50101:
				str = "用户信息为空";
				break;
			case -50102:
				str = "活动数据为空";
				break;
			case -50103:
				str = "活动数据格式非法";
				break;
			case -50104:
				str = "起始时间非法";
				break;
			case -50501:
				str = "数据为空";
				break;
			case -50502:
				str = "数据包含重复项";
				break;
			case -50503:
				str = "没有该数据";
				break;
			case -50504:
				str = "热词发布数已达最大";
				break;
			// -60001 reports that a weapon sync failed and that the data was cleared until the
			// next update.
			case -60001:
				str = "同步武器失败,已经清除数据等待下次触发更新";
				break;
			// -70001 to -70004 are level-privilege gift errors: the gift does not exist, claiming
			// failed, conditions not met, or already claimed.
			case -70001:
				str = "该等级特权礼包不存在";
				break;
			case -70002:
				str = "领取失败，请重试";
				break;
			case -70003:
				str = "不满足领取条件";
				break;
			case -70004:
				str = "该等级特权礼包已领取";
				break;
			// -71001 to -71602 cover check-in gifts, point exchanges, daily lottery counts, task
			// rewards, activity rewards, and role lookup.
			case -71001:
				str = "签到礼包不能被领取";
				break;
			case -71002:
				str = "签到礼包已经被领取";
				break;
			case -71003:
				str = "今天已经签到过了";
				break;
			case -71004:
				str = "签到礼包不存在";
				break;
			case -71005:
				str = "签到失败，请重试";
				break;
			case -71006:
				str = "领取失败，请重试";
				break;
			case -71007:
				str = "兑换奖励不存在";
				break;
			case -71008:
				str = "您的兑换次数已用完";
				break;
			case -71009:
				str = "兑换失败";
				break;
			case -71010:
				str = "积分不足";
				break;
			case -71011:
				str = "兑换失败，请重试";
				break;
			case -71012:
				str = "礼包已被兑换完啦";
				break;
			case -71013:
				str = "每日抽奖次数不够";
				break;
			case -71100:
				str = "活动未开启";
				break;
			case -71101:
				str = "抽奖失败，请重试";
				break;
			case -71102:
				str = "找不到此角色";
				break;
			case -71501:
				str = "领取任务奖励失败，请重试";
				break;
			case -71502:
				str = "本周期内该任务已完成，下周期再来吧";
				break;
			case -71503:
				str = "还未达到任务要求，继续努力";
				break;
			case -71504:
				str = "奖品发放失败，请重试";
				break;
			case -71505:
				str = "奖品已经领取过了";
				break;
			case -71510:
				str = "活跃度奖励领取失败";
				break;
			case -71511:
				str = "活跃度不够";
				break;
			case -71512:
				str = "活跃度奖励已领取";
				break;
			case -71601:
				str = "未找到角色信息";
				break;
			case -71602:
				str = "获取数据失败";
				break;
			// -72001 to -72340 cover topics, vote and PK content rules, expired activities,
			// versions, modules, content and the whitelist.
			case -72001:
				str = "数据不能为空";
				break;
			case -72002:
				str = "同一时期不可上架多个专题";
				break;
			case -72100:
				str = "最大可选项数不能超过总的可选项数";
				break;
			case -72101:
				str = "资讯iDocId重复，一条资讯只能关联一个投票或pk内容";
				break;
			case -72102:
				str = "当前不支持此类型";
				break;
			// -72103 states the rule on option counts: a vote type needs more than one selectable
			// option, and a PK type must be exactly one.
			case -72103:
				str = "该投票类型的可选项数和类型不匹配。投票类型的可选项数须大于1，pk类型只能为1";
				break;
			case -72104:
				str = "已过期的投票或pk不能发布";
				break;
			case -72105:
				str = "可选项数必须大于等于2";
				break;
			case -72106:
				str = "投票或pk不能关联视频资讯";
				break;
			case -72107:
				str = "该投票活动不存在";
				break;
			case -72108:
				str = "该活动已经结束";
				break;
			case -72201:
				str = "已过期的活动不能发布";
				break;
			case -72202:
				str = "此活动已删除";
				break;
			case -72300:
				str = "版本不存在";
				break;
			case -72301:
				str = "已发布版本不能删除";
				break;
			case -72310:
				str = "模块不存在";
				break;
			case -72330:
				str = "内容不存在";
				break;
			case -72340:
				str = "不在白名单内";
				break;
			// -73000 to -73804 cover messaging non-followers, a search service under maintenance,
			// certified-author features, special follows, and required fields left empty.
			case -73000:
				str = "对方未关注你，TA回复前你最多能发送3条信息";
				break;
			case -73001:
				str = "对方未注册营地，请登录游戏跟ta交流";
				break;
			case -73002:
				str = "黄金以上段位才能给非好友发消息";
				break;
			case -73500:
				str = "搜索功能维护中";
				break;
			case -73600:
				str = "非认证作者无法使用此功能";
				break;
			case -73700:
				str = "无法对自己操作";
				break;
			case -73701:
				str = "对方已经是你的特别关心";
				break;
			case -73702:
				str = "对方不是你的特别关心";
				break;
			case -73703:
				str = "对方已注销，无法对其进行特别关心";
				break;
			case -73801:
				str = "author 为空";
				break;
			case -73802:
				str = "summary 为空";
				break;
			case -73803:
				str = "gameInfo 为空";
				break;
			case -73804:
				str = "detailVideo 为空";
				break;
			// -74000 to -74058 are item and store errors: wearing, buying, exchanging, deleting
			// and granting items, plus gender, price, stock and currency mismatches.
			case -74000:
				str = "tabID 不存在";
				break;
			case -74001:
				str = "添加物品失败，不存在该物品ID";
				break;
			case -74002:
				str = "穿戴失败，未拥有该物品";
				break;
			case -74003:
				str = "穿戴失败，该物品已过期";
				break;
			case -74004:
				str = "穿戴失败，性别不匹配";
				break;
			case -74005:
				str = "穿戴失败，参数错误";
				break;
			case -74006:
				str = "穿戴失败，参数不匹配";
				break;
			case -74007:
				str = "穿戴失败，oldItemID不存在";
				break;
			case -74010:
				str = "购买失败，性别不匹配";
				break;
			case -74011:
				str = "兑换失败，热力值不足";
				break;
			case -74012:
				str = "购买失败，商品不存在";
				break;
			case -74013:
				str = "购买失败，获取商品信息失败";
				break;
			case -74014:
				str = "购买失败，商品已下架";
				break;
			case -74015:
				str = "购买失败，未到商品售卖时间";
				break;
			case -74016:
				str = "购买失败，超出最大购买上限";
				break;
			case -74017:
				str = "操作失败, 过于频繁，请稍候重试";
				break;
			case -74018:
				str = "价格发生变化，请刷新重试";
				break;
			case -74019:
				str = "获取方式参数异常";
				break;
			case -74020:
				str = "货币类型不匹配";
				break;
			case -74021:
				str = "领取失败，热力值不足";
				break;
			case -74040:
				str = "删除失败，未拥有该物品";
				break;
			case -74041:
				str = "删除失败，物品未过期";
				break;
			case -74042:
				str = "删除失败，超过拥有的最大数量";
				break;
			case -74043:
				str = "购买失败，货币不足";
				break;
			case -74050:
				str = "发放失败，性别不匹配";
				break;
			case -74051:
				str = "发放失败，gameOpenID不对应任何一个营地ID";
				break;
			case -74052:
				str = "发放失败，物品不存在";
				break;
			case -74053:
				str = "发放失败，未到领取时间";
				break;
			case -74054:
				str = "发放失败，商品已下架";
				break;
			case -74055:
				str = "发放失败，超过最大领取次数";
				break;
			case -74056:
				str = "发放失败，商品有效期不匹配";
				break;
			case -74057:
				str = "发放失败，物品和商品不匹配";
				break;
			case -74058:
				str = "发放失败，商品不存在";
				break;
			// This label has the same value as CODE_PULL_BLACK. The neighbouring constant
			// CODE_IN_BLACKLIST (-75002) has no label, so it falls to default.
			case -75001:
				str = "操作失败，你已被对方拉黑";
				break;
			// -90000 to -90004 are English texts about an empty or unknown app id, a bad
			// signature, and empty or illegal parameters.
			case -90000:
				str = "appid or sig empty";
				break;
			case -90001:
				str = "appid not exist";
				break;
			case -90002:
				str = "sig error";
				break;
			case -90003:
				str = "param empty";
				break;
			case -90004:
				str = "param illeagl";
				break;
			// Catches every int without a label, including zero and all positive values. The int
			// is converted to decimal text with its sign, so getReturnMsg(-75002) returns the
			// not-found text followed by (-75002). str is never null after this branch.
			default:
				str = "查找不到对应解释(" + code + ")";
				break;
		}
		// Only the -1 case gets here with str still null. Every other path that breaks assigns a
		// non-null literal, and -2 and -3 return earlier. The header-parse text is therefore
		// effectively the message for -1.
		if (str == null)
			str = "包头解析错误";
		// At this point str is always non-null: either a case's literal, the default fallback, or
		// the header-parse text set just above.
		return str;
	}
}
