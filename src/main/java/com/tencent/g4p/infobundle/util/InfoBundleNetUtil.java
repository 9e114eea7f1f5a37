/*
 * Wraps the bundle write calls of GameHelperApi. Each method fills a request, enqueues it and at
 * once returns a new MutableLiveData. That LiveData later receives one DataResource: success with
 * a fixed message or the subscription type, or error with the server message. Callbacks use
 * postValue, so the result may arrive off the main thread. On success, create, update, disband and
 * subscribe also broadcast an EventCenter event so other screens can refresh. Adding or removing a
 * document instead updates the passed InformationBean in place.
 */
package com.tencent.g4p.infobundle.util;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.tencent.g4p.infobundle.model.AddInfoToBundle;
import com.tencent.g4p.infobundle.model.CreateInfoBundle;
import com.tencent.g4p.infobundle.model.DelInfoFromBundle;
import com.tencent.g4p.infobundle.model.DisbandInfoBundle;
import com.tencent.g4p.infobundle.model.InfoBundle;
import com.tencent.g4p.infobundle.model.SubInfoBundle;
import com.tencent.g4p.infobundle.model.UpdateInfoBundle;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;
import com.tencent.tlog.TLog;

import java.util.List;

public class InfoBundleNetUtil {

  public static MutableLiveData<DataResource<String>> createBundle(String name, String desc, String cover,
      List<String> docIdList) {
    // A fresh LiveData per call, so observers see only this request's outcome.
    MutableLiveData<DataResource<String>> liveData = new MutableLiveData<>();
    CreateInfoBundle.Request request = new CreateInfoBundle.Request();
    request.name = name;
    request.desc = desc;
    request.cover = cover;
    request.docIdList = docIdList;
    DataApiService.INSTANCE.createApi(GameHelperApi.class).createInfoBundle(request).enqueue(new NetCallback<CreateInfoBundle.Response>() {
      @Override
      public void onSuccessful(@NonNull Result<CreateInfoBundle.Response> result) {
        liveData.postValue(DataResource.success("创建成功"));
        // The event has no payload; listeners learn only that some bundle was created.
        EventCenter.getInstance().postEvent(EventId.ON_INFO_BUNDLE_ADD, null);
        // Reports bundle id 0 when the response carries no data.
        InfoBundleReportUtil.reportBundleCreated(result.getData() == null ? 0 : result.getData().bundleId);
      }

      @Override
      public void onFail(int errorCode, String errorMsg) {
        TLog.e("InfoBundleNetUtil", "CreateInfoBundle errorCode:%d, errorMsg:%s", errorCode, errorMsg);
        // The error resource carries no data, only errorMsg.
        liveData.postValue(DataResource.error(errorMsg, null));
      }

      @Override
      public void onFail(int errorCode) {
      }
    });
    return liveData;
  }

  public static MutableLiveData<DataResource<String>> updateBundle(long bundleId, String name, String desc,
                                                                   String cover, List<String> docIdList) {
    MutableLiveData<DataResource<String>> liveData = new MutableLiveData<>();
    UpdateInfoBundle.Request request = new UpdateInfoBundle.Request();
    request.bundleId = bundleId;
    request.name = name;
    request.desc = desc;
    request.cover = cover;
    request.docIdList = docIdList;
    DataApiService.INSTANCE.createApi(GameHelperApi.class).updateInfoBundle(request).enqueue(new NetCallback<UpdateInfoBundle.Response>() {
      @Override
      public void onSuccessful(@NonNull Result<UpdateInfoBundle.Response> result) {
        liveData.postValue(DataResource.success("保存成功"));
        // The event carries bundleId so listeners can match the edited bundle.
        EventCenter.getInstance().postEvent(EventId.ON_INFO_BUNDLE_UPDATE, bundleId);
      }

      @Override
      public void onFail(int errorCode, String errorMsg) {
        TLog.e("InfoBundleNetUtil", "UpdateInfoBundle errorCode:%d, errorMsg:%s", errorCode, errorMsg);
        liveData.postValue(DataResource.error(errorMsg, null));
      }

      @Override
      public void onFail(int errorCode) {
      }
    });
    return liveData;
  }

  public static MutableLiveData<DataResource<String>> disbandBundle(long bundleId) {
    MutableLiveData<DataResource<String>> liveData = new MutableLiveData<>();
    DisbandInfoBundle.Request request = new DisbandInfoBundle.Request();
    request.bundleId = bundleId;
    DataApiService.INSTANCE.createApi(GameHelperApi.class).disbandInfoBundle(request).enqueue(new NetCallback<DisbandInfoBundle.Response>() {
      @Override
      public void onSuccessful(@NonNull Result<DisbandInfoBundle.Response> result) {
        liveData.postValue(DataResource.success("解散合集成功"));
        // Listeners receive the disbanded bundleId and can drop it from their lists.
        EventCenter.getInstance().postEvent(EventId.ON_INFO_BUNDLE_DEL, bundleId);
      }

      @Override
      public void onFail(int errorCode, String errorMsg) {
        TLog.e("InfoBundleNetUtil", "DisbandInfoBundle errorCode:%d, errorMsg:%s", errorCode, errorMsg);
        liveData.postValue(DataResource.error(errorMsg, null));
      }

      @Override
      public void onFail(int errorCode) {
      }
    });
    return liveData;
  }

  public static MutableLiveData<DataResource<String>> addInfoToBundle2(InfoBundle bundle, InformationBean info) {
    MutableLiveData<DataResource<String>> liveData = new MutableLiveData<>();
    AddInfoToBundle.Request request = new AddInfoToBundle.Request();
    request.bundleId = bundle.bundleId;
    // Appends the single document id to the request's list; one document per call.
    request.docIdList.add(info.f_docid);
    DataApiService.INSTANCE.createApi(GameHelperApi.class).addInfoToBundle(request).enqueue(new NetCallback<AddInfoToBundle.Response>() {
      @Override
      public void onSuccessful(@NonNull Result<AddInfoToBundle.Response> result) {
        // Marks the bean as belonging to the bundle locally, so views reading bundleId and
        // bundleName can update without a reload; no event is posted here.
        info.bundleId = bundle.bundleId;
        info.bundleName = bundle.name;
        liveData.postValue(DataResource.success("添加成功"));
      }

      @Override
      public void onFail(int errorCode, String errorMsg) {
        TLog.e("InfoBundleNetUtil", "AddInfoToBundle errorCode:%d, errorMsg:%s", errorCode, errorMsg);
        liveData.postValue(DataResource.error(errorMsg, null));
      }

      @Override
      public void onFail(int errorCode) {
      }
    });
    return liveData;
  }

  public static MutableLiveData<DataResource<String>> removeInfoFromBundle(InformationBean info) {
    MutableLiveData<DataResource<String>> liveData = new MutableLiveData<>();
    DelInfoFromBundle.Request request = new DelInfoFromBundle.Request();
    // The target bundle is read from the bean, so info must already carry the bundle it belongs
    // to.
    request.bundleId = info.bundleId;
    request.docIdList.add(info.f_docid);
    DataApiService.INSTANCE.createApi(GameHelperApi.class).delInfoFromBundle(request).enqueue(new NetCallback<DelInfoFromBundle.Response>() {
      @Override
      public void onSuccessful(@NonNull Result<DelInfoFromBundle.Response> result) {
        // Clears the local membership: bundleId 0 and an empty bundleName.
        info.bundleId = 0;
        info.bundleName = "";
        liveData.postValue(DataResource.success("移出成功"));
      }

      @Override
      public void onFail(int errorCode, String errorMsg) {
        TLog.e("InfoBundleNetUtil", "DelInfoFromBundle errorCode:%d, errorMsg:%s", errorCode, errorMsg);
        liveData.postValue(DataResource.error(errorMsg, null));
      }

      @Override
      public void onFail(int errorCode) {
      }
    });
    return liveData;
  }

  public static MutableLiveData<DataResource<Integer>> subscribeBundle(long bundleId, boolean subscribed) {
    MutableLiveData<DataResource<Integer>> liveData = new MutableLiveData<>();
    SubInfoBundle.Request request = new SubInfoBundle.Request();
    request.bundleId = bundleId;
    // 1 asks to subscribe, 0 to unsubscribe; e.g. subscribed = true sends type 1 and, on success,
    // posts 1 to the observer.
    request.type = subscribed ? 1 : 0;
    DataApiService.INSTANCE.createApi(GameHelperApi.class).subInfoBundle(request).enqueue(new NetCallback<Boolean>() {
      @Override
      public void onSuccessful(@NonNull Result<Boolean> result) {
        liveData.postValue(DataResource.success(request.type));
        // Notifies listeners with the bundle id and the new subscribed state; the Boolean body of
        // the response is not read.
        EventCenter.getInstance().nofityEvent(EventId.ON_INFO_BUNDLE_SUBSCRIBE_CHANGE, bundleId, subscribed);
      }

      @Override
      public void onFail(int errorCode, String errorMsg) {
        TLog.e("InfoBundleNetUtil", "SubInfoBundle errorCode:%d, errorMsg:%s", errorCode, errorMsg);
        liveData.postValue(DataResource.error(errorMsg, null));
      }

      @Override
      public void onFail(int errorCode) {
      }
    });
    return liveData;
  }
}
