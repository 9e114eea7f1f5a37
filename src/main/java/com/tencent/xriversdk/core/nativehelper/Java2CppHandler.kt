package com.tencent.xriversdk.core.nativehelper

import com.tencent.xriversdk.utils.AccLogger
import com.tencent.xriversdk.utils.NativeLibLoader

/**
 * Loads the same library as Cpp2JavaHandler. A second System.loadLibrary call for an already
 * loaded library does not reload it.
 */
class Java2CppHandler {
    companion object {
        // Accelerator using type.
        const val USE_TYPE_SUPPORT: Int = 0
        /**
         * USE_TYPE_* values are what the useType parameters of the connector methods expect.
         */
        const val USE_TYPE_ACC: Int = 1
    }
    init {
        (kotlin.runCatching {
            System.loadLibrary("xriver_jni_acc")
        }.apply {
            if (isFailure) {
                AccLogger.w("Java2CppHandler", "loadLibrary error try from res" + exceptionOrNull()?.message )
                NativeLibLoader.load("libxriver_jni_acc")
            }
        })
    }

    /**
     * A native method that is implemented by the 'xriver_jni_acc' native library,
     * which is packaged with this application.
     */
    external fun hello(): String

        /**
        * 对数据进行带有 signature 的加密
        */
    external fun encryption(signature: String?, data: ByteArray?): ByteArray?

    /**
     * 对数据进行带有 signature 的解密
     */
    external fun decryption(signature: String?, data: ByteArray?): ByteArray?

    /**
     * @brief 校验 APK 签名
     */
    external fun signVerify(): Boolean

    /**
     * 字符串解密
     */
    external fun stringDecrypt(data: ByteArray?): ByteArray?

    external fun stringEncrypt(data: ByteArray?): ByteArray?

    /**
     * @brief 对数据进行压缩.
     */
    external fun compress(data: String?): ByteArray?

    /**
     * @brief 对数据进行解压.
     */
    external fun uncompress(data: ByteArray?): ByteArray?

    /**
     * @brief 初始化本地连接器并启动本地连接器.
     */
    external fun startLocalConnector(
        localHost: String?, localPort: Int, localMsgPath: String?, appMsgPath: String?,
        ipcacheSize: Int, useType: Int
    ): Int

    /**
     * The same useType should later be passed to stopLocalConnector.
     */
    external fun startLocalConnectorWithNoServer(
        msgPath: String?,
        engPath: String?,
        useType: Int
    )

    /**
     * @brief 停止本地连接器.
     */
    external fun stopLocalConnector(useType: Int)

    /**
     * @brief 执行 shell 命令.
     * @param cmdline 要执行的命令字符串.
     */
    external fun exec(cmdline: String?)

    /**
     * @brief 设置日志级别.
     * @param level 本地连接器日志级别.
     */
    external fun setLogLevel(level: Int)

    /** @brief 将进程 socket 绑定到指定网卡.
     * @param net_type 网络类型 0：蜂窝； 1：WIFI； 其它：默认
     */
    external fun bindProcessToNetwork(net_type: Int)

    /**
     * Uses the same 0 and 1 network type codes as bindSocket2Network.
     */
    external fun setSystemNetworkType(networkType: Int)

    /**
     * 将指定 Fd 通过 unix domain socket 共享给 sockPath 路径的服务器.
     * @param Fd 要共享的 Fd.
     * @param sockPath 接收该 Fd 的服务器监听路径.
     */
    external fun sendFd(Fd: Int, sockPath: String?): Int

    /**
     * 关闭 Fd.
     * @param Fd Fd.
     */
    external fun jniClose(Fd: Int): Unit

    /**
     * Get and set both return an Int status computed natively. The setter takes no limit argument.
     */
    external fun getRLimitOpenFile() : Int

    external fun setRLimitOpenFile() : Int
}
