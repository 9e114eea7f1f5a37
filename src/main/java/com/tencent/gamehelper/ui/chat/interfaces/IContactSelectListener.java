/*
 * A single callback reporting that a contact's selection changed, plus a flag for whether to
 * notify.
 */
package com.tencent.gamehelper.ui.chat.interfaces;

import com.tencent.gamehelper.ui.chat.model.ContactWrap;

public interface IContactSelectListener {

  void onSelectChange(ContactWrap contactWrap, boolean selected, boolean notify);
}
