/*
 * Supplies contact-list data for the circle category. The raw data is the current user's circles
 * from CircleManager, and the categories are built from the CircleShip items collected through
 * addContact. The role, app-user and game-official sources return null, and contact info is an
 * empty string. initCategory reads mContactList, so the ships must be added before it is called.
 */
package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CircleManager;
import com.tencent.gamehelper.model.Circle;
import com.tencent.gamehelper.model.CircleShip;
import com.tencent.gamehelper.model.ContactCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CateCircle extends BaseCate<CircleShip> {

    @Override
    public List<Object> getRoleTargetRawData()
    {
        return null;
    }

    @Override
    public List<Object> getAppUserTargetRawData()
    {
        return null;
    }

    @Override
    public List<Object> getGameOfficialRawData()
    {
        return null;
    }

    @Override
    public List<Object> getCircleRawData()
    {
        List<Object> list = new ArrayList<>();
        // Collects the manager's circles for the current user into a new List<Object>, which is
        // the type the override must return.
        list.addAll(CircleManager.getInstance().getCirclesByUserId(AccountMgr.getInstance().getMyselfUserId()));
        return list;
    }

    @Override
    public String getSearchText(Object value)
    {
        // Only Circle values have search text; any other value, including null, gets the empty
        // string.
        if (value instanceof Circle)
        {
            return ((Circle)value).f_name;
        }
        else
        {
            return "";
        }
    }

    @Override
    public void addContact(CircleShip item)
    {
        // Duplicates are not filtered, so adding the same ship twice yields two categories for
        // that circle.
        mContactList.add(item);
    }

    @Override
    public void initParam()
    {

    }

    @Override
    public List<ContactCategory> initCategory(JSONObject payload)
    {
        List<ContactCategory> categorys = new ArrayList<ContactCategory>();
        // Without a payload every category gets type 0. Otherwise the payload's "type" is used,
        // and optInt also gives 0 when that key is absent.
        int nType = payload != null ? payload.optInt("type") : 0;
        // One category per known circle
        for (CircleShip circleShip : mContactList)
        {
            Circle circle =  CircleManager.getInstance().getCirclesByCircleId(circleShip.f_circleId);
            // Ships whose circle id the manager does not know are skipped, so the result can be
            // shorter than mContactList.
            if (circle == null) continue;
            ContactCategory cateGory = new ContactCategory(circle.f_name, nType);
            cateGory.circle = circle;
            categorys.add(cateGory);
        }
        return categorys;
    }

    @Override
    public String getContactInfo(String contactId)
    {
        return "";
    }

    @Override
    protected int configLoadDataType() {
        // A fixed value handed to BaseCate, which decides what it means.
        return 4;
    }
}
