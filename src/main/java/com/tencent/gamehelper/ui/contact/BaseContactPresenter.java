/*
 * Builds contact categories (BaseCate subclasses) from relationship records and from the role's
 * contact-order JSON, and fetches their filtered display data. rawTypeToCategoryType maps each raw
 * record to a category type, and createCategory makes one BaseCate per type. setCateInfo copies
 * the presenter's role, user id and pager store into that BaseCate, and addContact fills it; the
 * get*ShipCate methods return the results as maps keyed by type. getContactType turns one
 * contact-order entry into typed JSON entries whose type numbers match the createCategory keys.
 * The setters need to run before categories are built, because setCateInfo copies whatever values
 * are held at that moment.
 */
package com.tencent.gamehelper.ui.contact;

import android.text.TextUtils;

import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.CircleShip;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.SnsFriendShip;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseContactPresenter {
	protected Map<Integer, BaseCate> mBaseCateMap = new HashMap<>();
	protected Role mRole;
	protected long mUserId;
	protected int mGameId;
	protected PagerStore mPagerStore;
	/**
	 * Sorts categories by their order field in ascending order; equal orders compare as 0.
	 */
	protected Comparator<ContactCategory> cmp = new Comparator<ContactCategory>() {
		@Override
		public int compare(ContactCategory lhs, ContactCategory rhs) {
			if (lhs.order < rhs.order) {
				return -1;
			} else if (lhs.order == rhs.order) {
				return 0;
			} else if (lhs.order > rhs.order) {
				return 1;
			}
			return 0;
		}
	};

	public abstract List<ContactCategory> initCategory();

	public List<ContactCategory> createCategoryList() {
		return new ArrayList<>();
	}

	public List<ContactCategory> createThumbList(Contact contact) {
		return new ArrayList<>();
	}

	/**
	 * True when any entry of the role's contact order has id "friends"; the default order is used
	 * when there is no usable role order. Entries that are not JSON objects are skipped.
	 */
	public static boolean haveRoleFriends(Role role) {
		JSONArray orderArray = getContactOrderArray(role);
		for (int i = 0; i < orderArray.length(); i++) {
			JSONObject obj = null;
			try {
				obj = orderArray.getJSONObject(i);
				String id = obj.optString("id");
				if (TextUtils.equals(id, "friends")) {
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return false;
	}

	public static boolean haveSnsFriends(Role role) {
		JSONArray orderArray = getContactOrderArray(role);
		for (int i = 0; i < orderArray.length(); i++) {
			JSONObject obj = null;
			try {
				obj = orderArray.getJSONObject(i);
				String id = obj.optString("id");
				if (TextUtils.equals(id, "snsFriends")) {
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return false;
	}

	/**
	 * Maps an order entry's id to one or more copies tagged with a category type, leaving the
	 * original obj untouched. An id that matches no branch yields an empty array.
	 */
	public JSONArray getContactType(JSONObject obj) {
		JSONArray result = new JSONArray();
		String id = obj.optString("id");
		try {
			if (TextUtils.equals(id, "appFriends")) {
				JSONObject copy = JSONDeepcopy(obj).put("type", 4);
				result.put(copy);
			} else if (TextUtils.equals(id, "friends")) {
				JSONObject copy = JSONDeepcopy(obj).put("type", 0);
				result.put(copy);
			} else if (TextUtils.equals(id, "specialConcerns")) {
				JSONObject copy = JSONDeepcopy(obj).put("type", 13);
				result.put(copy);
			} else if (TextUtils.equals(id, "groupType_1000") || TextUtils.equals(id, "groups")) {
				JSONObject copy = JSONDeepcopy(obj).put("type", 10);
				result.put(copy);
			} else if (id != null && id.contains("groupId_")) {
				JSONObject copy = JSONDeepcopy(obj).put("type", 1);
				result.put(copy);

				copy = JSONDeepcopy(obj).put("type", 2);
				result.put(copy);
			} else if (TextUtils.equals(id, "appStrangers")) {
				JSONObject copy = JSONDeepcopy(obj).put("type", 5);
				result.put(copy);
			} else if (TextUtils.equals(id, "appBlacklist")) {
				JSONObject copy = JSONDeepcopy(obj).put("type", 6);
				result.put(copy);
			} else if (TextUtils.equals(id, "appNearby")) {
				JSONObject copy = JSONDeepcopy(obj).put("type", 7);
				result.put(copy);
			} else if (TextUtils.equals(id, "snsFriends")) {
				JSONObject copy = JSONDeepcopy(obj).put("type", 8);
				result.put(copy);
			} else if (TextUtils.equals(id, "offAccIds")) {
				JSONObject copy = JSONDeepcopy(obj).put("type", 9);
				result.put(copy);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The role and user types return null when the cate's raw source is null. The multi type
	 * resets the pinned-header count, guards against null, and lists app users before roles.
	 * LOAD_OFFICIAL_DATA_TYPE falls to default and returns an empty list.
	 */
	public List<Object> getTargetData(BaseCate cate, ContactCategory parentCategory, String searchKey) {
		List<Object> viewObjects = new ArrayList<>();
		int type = cate.configLoadDataType();
		switch (type) {
			case BaseCate.LOAD_ROLE_DATA_TYPE:
				viewObjects = getRoleTargetData(cate, searchKey);
				break;
			case BaseCate.LOAD_USER_DATA_TYPE:
				viewObjects = getUserTargetData(cate, searchKey);
				break;
			case BaseCate.LOAD_MULT_DATA_TYPE:
				cate.clearPinnedHeaderNum();
				List<Object> users = getUserTargetData(cate, searchKey);
				if (users != null) viewObjects.addAll(users);
				List<Object> roles = getRoleTargetData(cate, searchKey);
				if (roles != null) viewObjects.addAll(roles);
				break;
			case BaseCate.LOAD_CIRCLE_DATA_TYPE:
				viewObjects = getCircleTargetData(cate, searchKey);
				break;
			default:
				break;
		}
		return viewObjects;
	}

	/**
	 * Without a role, the cate is not asked and an empty list comes back.
	 */
	private List<Object> getRoleTargetData(BaseCate cate, String searchKey) {
		List<Object> roleFriendShips = new ArrayList<>();
		if (cate.getRole() != null) {
			roleFriendShips = cate.getRoleTargetRawData(searchKey);
		}
		return roleFriendShips;
	}

	/**
	 * A negative user id, such as the BaseCate default of -1, gives an empty list without asking
	 * the cate.
	 */
	private List<Object> getCircleTargetData(BaseCate cate, String searchKey) {
		List<Object> roleFriendShips = new ArrayList<>();
		if (cate.getUserId() >= 0) {
			roleFriendShips = cate.getCircleTargetRawData(searchKey);
		}
		return roleFriendShips;
	}

	private List<Object> getUserTargetData(BaseCate cate, String searchKey) {
		List<Object> roleFriendShips = new ArrayList<>();
		if (cate.getUserId() >= 0) {
			roleFriendShips = cate.getAppUserTargetRawData(searchKey);
		}
		return roleFriendShips;
	}

	/**
	 * Keeps the order of categoryList; a category stays only when its type has a cate in
	 * categoryMap that allows searching.
	 */
	public List<ContactCategory> getSearchableCategory(Map<Integer, BaseCate> categoryMap, List<ContactCategory> categoryList) {
		List<ContactCategory> result = new ArrayList<>();
		for (ContactCategory category : categoryList) {
			if (categoryMap.containsKey(category.type)) {
				BaseCate cate = categoryMap.get(category.type);
				if (cate.configSearchable()) {
					result.add(category);
				}
			}
		}
		return result;
	}

	public abstract void initBaseCateMap();

	/**
	 * Returns the category type for a raw record's own type: a RoleFriendShip of type 4 gives 5,
	 * an AppFriendShip of type 0 gives 4, and every SnsFriendShip gives 8. Unlisted combinations
	 * give -1, which createCategory turns into null.
	 */
	public int rawTypeToCategoryType(Object obj, int type) {
		if  (obj instanceof RoleFriendShip) {
			if (type == 0) {
				return 0;
			} else if (type == 1) {
				return 1;
			} else if (type == 2) {
				return 2;
			} else if (type == 4) {
				return 5;
			} else if (type == 5) {
				return 6;
			} else if (type == 7) {
				return 10;
			}
		} else if (obj instanceof  AppFriendShip) {
			if (type == 0) {
				return 4;
			} else if (type == 1) {
				return 5;
			} else if (type == 2) {
				return 6;
			} else if (type == 3) {
				return 13;
			}
		} else if (obj instanceof SnsFriendShip) {
			return 8;
		}
		return -1;
	}

	/**
	 * Types 3, 11 and 12, and -1, have no class and return null; the four app types 4, 5, 6 and 13
	 * share CateAppContact.
	 */
	public BaseCate createCategory(int type) {
		switch (type) {
			case 0:
				return new CateFriend();
			case 1:
				return new CateGroup();
			case 2:
				return new CateMeet();
			case 4:
			case 5:
			case 6:
			case 13:
				return new CateAppContact();
			case 7:
				return new CateNearby();
			case 8:
				return new CateSnsFriend();
			case 9:
				return new CateOfficial();
			case 10:
				return new CateGroupSelfBuild();
			default:
				return null;
		}
	}

	public void setGameId(int id) {
		mGameId = id;
	}

	public void setRole(Role role) {
		mRole = role;
	}

	public void setUserId(long userId) {
		mUserId = userId;
	}

	public void setPagerStore(PagerStore pagerStore) {
		mPagerStore = pagerStore;
	}

	public PagerStore getPagerStore() {
		return mPagerStore;
	}

	/**
	 * Only the role, user id and pager store are copied; the game id is not passed on.
	 */
	public void setCateInfo(BaseCate cate) {
		if (cate == null) return;
		cate.setRole(mRole);
		cate.setUserId(mUserId);
		cate.setPagerStore(mPagerStore);
	}

	/** Whether more chat rooms of the category contact can be loaded; only the chat room presenter has any. */
	public boolean haveMoreChatRooms(Contact contact) {
		return false;
	}

	/**
	 * Builds one cate per category type and reuses it for later records of the same type. Records
	 * whose type maps to no class are dropped, and a null list gives an empty map.
	 */
	public Map<Integer, BaseCate> getRoleFriendShipCate(List<RoleFriendShip> roleFriendShips) {
		Map<Integer, BaseCate> map = new HashMap<>();
		if (roleFriendShips == null) {
			return map;
		}
		for (RoleFriendShip roleFriendShip : roleFriendShips) {
			int category_type = rawTypeToCategoryType(roleFriendShip, roleFriendShip.f_type);
			BaseCate category = map.get(category_type);
			if (category == null) {
				category = createCategory(category_type);
				if (category != null) map.put(category_type, category);
			}
			if (category != null) {
				// Info is set before addContact here, whereas the app-friend loop below sets it
				// after.
				setCateInfo(category);
				category.addContact(roleFriendShip);
			}
		}
		return map;
	}

	/** One CateCircle per circle ship type; a null list gives an empty map. */
	public Map<Integer, BaseCate> getCircleShipCate(List<CircleShip> circleShips) {
		Map<Integer, BaseCate> map = new HashMap<>();
		if (circleShips == null) {
			return map;
		}
		// Keyed directly by f_type without rawTypeToCategoryType, and every type becomes a
		// CateCircle.
		for (CircleShip circleShip : circleShips) {
			BaseCate category = map.get(circleShip.f_type);
			if (category == null) {
				category = new CateCircle();
				map.put(circleShip.f_type, category);
			}
			setCateInfo(category);
			category.addContact(circleShip);
		}
		return map;
	}

	public Map<Integer, BaseCate> getAppFriendShipCate(List<AppFriendShip> appFriendShips) {
		Map<Integer, BaseCate> map = new HashMap<>();
		if (appFriendShips == null) {
			return map;
		}
		for (AppFriendShip appFriendShip : appFriendShips) {
			int category_type = rawTypeToCategoryType(appFriendShip, appFriendShip.f_type);
			BaseCate category = map.get(category_type);
			if (category == null) {
				category = createCategory(category_type);
				if (category != null) map.put(category_type, category);
			}
			if (category != null) {
				// Here addContact runs before setCateInfo, so on the first record of a type the
				// new cate still has a null role and user id -1 while adding.
				category.addContact(appFriendShip);
				setCateInfo(category);
			}
		}
		return map;
	}

	public Map<Integer, BaseCate> getSnsFriendShipCate(List<SnsFriendShip> friendShips) {
		Map<Integer, BaseCate> map = new HashMap<>();
		if (friendShips == null) {
			return map;
		}
		for (SnsFriendShip friendShip : friendShips) {
			// The type argument is ignored for SnsFriendShip, so every record lands in one
			// CateSnsFriend under key 8.
			int category_type = rawTypeToCategoryType(friendShip, 0);
			BaseCate category = map.get(category_type);
			if (category == null) {
				category = createCategory(category_type);
				if (category != null) map.put(category_type, category);
			}
			if (category != null) {
				setCateInfo(category);
				category.addContact(friendShip);
			}
		}
		return map;
	}

	public Map<Integer, BaseCate> getBaseCateMap() {
		return mBaseCateMap;
	}

	/**
	 * Parses role.f_contactOrder. A null role, or any exception while parsing, falls back to the
	 * default order, so the result is never null.
	 */
	public static JSONArray getContactOrderArray(Role role) {
		JSONArray orderArray = null;
		try {
			if (role != null)
				orderArray = new JSONArray(role.f_contactOrder);
			else
				orderArray = getDefaultContactOrder();
		} catch (Exception e) {
			orderArray = getDefaultContactOrder();
		}
		return orderArray;
	}

	/**
	 * Five entries in fixed order; each sits in its own try, so a failure on one does not drop the
	 * rest.
	 */
	public static JSONArray getDefaultContactOrder() {
		JSONArray array = new JSONArray();
		try {
			JSONObject obj = new JSONObject();
			obj.put("name", "游戏好友");
			obj.put("id", "friends");
			array.put(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			JSONObject obj = new JSONObject();
			obj.put("name", "社区好友");
			obj.put("id", "appFriends");
			array.put(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			JSONObject obj = new JSONObject();
			obj.put("name", "群组");
			obj.put("id", "groupIds");
			array.put(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			JSONObject obj = new JSONObject();
			obj.put("name", "黑名单");
			obj.put("id", "appBlacklist");
			array.put(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			JSONObject obj = new JSONObject();
			obj.put("name", "附近的人");
			obj.put("id", "appNearby");
			array.put(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array;
	}

	/**
	 * Copies each top-level key of src into a new object, so putting "type" on the result leaves
	 * src unchanged.
	 */
	private JSONObject JSONDeepcopy(JSONObject src) {
		JSONObject jobject = new JSONObject();
		Iterator it = src.keys();
		while (it.hasNext()) {
			String key = (String) it.next();
			try {
				jobject.put(key, src.opt(key));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jobject;
	}
}
