/*
 * Holds service proxies for the live features, all obtained from the single RetrofitClient
 * instance. The constructor builds the seven named services once, so callers reuse the public
 * fields instead of recreating them. TGARepository keeps one LiveHttpDataSource, so anyone going
 * through it shares these fields. create() handles any other service interface by delegating to
 * RetrofitClient.
 */
package com.tencent.tga.liveplugin.base.aac.data;

import com.tencent.tga.liveplugin.networkutil.retrofit.RetrofitClient;
import com.tencent.tga.liveplugin.networkutil.retrofit.service.FunctionCenterProxyService;
import com.tencent.tga.liveplugin.networkutil.retrofit.service.LiveProxyService;
import com.tencent.tga.liveplugin.networkutil.retrofit.service.LiveSupportProxyService;
import com.tencent.tga.liveplugin.networkutil.retrofit.service.LotteryProxyService;
import com.tencent.tga.liveplugin.networkutil.retrofit.service.PredictionProxyService;
import com.tencent.tga.liveplugin.networkutil.retrofit.service.RedPacketProxyService;
import com.tencent.tga.liveplugin.networkutil.retrofit.service.ShopProxyService;

/**
 * 用来获取所有的service
 */
public class LiveHttpDataSource {
    public LiveProxyService liveProxyService;
    public ShopProxyService shopProxyService;
    public LotteryProxyService lotteryProxyService;
    public RedPacketProxyService redPacketProxyService;
    public FunctionCenterProxyService functionCenterProxyService;
    public PredictionProxyService predictionProxyService;
    public LiveSupportProxyService liveSupportProxyService;

    /**
     * All seven proxies are created eagerly here, so building this class calls RetrofitClient
     * seven times.
     */
    public LiveHttpDataSource() {
        liveProxyService = RetrofitClient.getInstance().create(LiveProxyService.class);
        shopProxyService = RetrofitClient.getInstance().create(ShopProxyService.class);
        lotteryProxyService = RetrofitClient.getInstance().create(LotteryProxyService.class);
        redPacketProxyService = RetrofitClient.getInstance().create(RedPacketProxyService.class);
        functionCenterProxyService = RetrofitClient.getInstance().create(FunctionCenterProxyService.class);
        predictionProxyService = RetrofitClient.getInstance().create(PredictionProxyService.class);
        liveSupportProxyService = RetrofitClient.getInstance().create(LiveSupportProxyService.class);
    }

    /**
     * Nothing is kept here: each call asks RetrofitClient again, unlike the fields set up in the
     * constructor.
     */
    public <T> T create(Class<T> clz) {
        return RetrofitClient.getInstance().create(clz);
    }
}
