/*
 * Edits one contact's name and phone. onCreate reads the ContactInformation passed under
 * "contact", which AddressListActivity puts in its intent, and fills both inputs. Tapping
 * tv_ensure sends the contact's userId with the current phone and name text to the presenter.
 * back, when called, sets RESULT_OK and finishes, which makes the list screen reload the current
 * class from page 1.
 */
package com.galteria.education.teacher.ui.mymessage.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.ContactInformation;
import com.galteria.education.teacher.ui.mymessage.contacts.presenter.UpdateContactsPresenter;

public class UpdateContactsActivity extends JcBaseActivity<UpdateContactsPresenter> {

    @Bind(R.id.et_name) EditText name;
    @Bind(R.id.et_phone) EditText phone;

    private ContactInformation contactInformation;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_contacts);
        setdata();
    }

    private void setdata() {
        // The extra must be present; without it contactInformation is null and the next line
        // throws.
        contactInformation = (ContactInformation) getIntent().getSerializableExtra("contact");
        name.setText(contactInformation.realName);
        phone.setText(contactInformation.mobile);
    }

    @OnClick(R.id.tv_ensure) public void modifyClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ensure:
                // Arguments go userId, phone, then name, taken from the inputs' current text
                // rather than the values first shown.
                mPersenter.updateContact(contactInformation.userId, phone.getText() + "", name.getText() + "");
                break;
        }
    }

    public void back() {
        Intent intent = new Intent();
        // RESULT_OK is the value AddressListActivity checks before reloading; the empty intent
        // carries no data back.
        setResult(RESULT_OK, intent);
        this.finish();
    }
}
