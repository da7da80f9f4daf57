/*
 * Adapts ContactInformation entries to list rows with the holder pattern: a row view is inflated
 * only when the ListView has none to reuse, its three child views are looked up once and kept in
 * the view's tag, and later calls only rebind name, mobile and photo for the new position. Glide
 * loads each photo URL into the holder's ImageView.
 */
package com.galteria.education.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.ContactInformation;

import java.util.List;

/**
 * Class contacts list: photo, real name and mobile of each contact. It keeps the caller's list by
 * reference, so rows appended to that list show after notifyDataSetChanged.
 */
public class ContactAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ContactInformation> data;

    public ContactAdapter(Context context, List<ContactInformation> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView never asks getItem or getView for a row.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows the row, not the contact, when the list order
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout root's own width and height attributes
            // are not used as list params.
            convertView = inflater.inflate(R.layout.contact_list_item, null);
            holder = new ViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.iv_contact_photo);
            holder.name = (TextView) convertView.findViewById(R.id.tv_contact_name);
            holder.phone = (TextView) convertView.findViewById(R.id.tv_contact_phone);
            // The holder goes with the recycled view, so the else branch skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContactInformation contact = data.get(position);
        holder.name.setText(contact.realName);
        holder.phone.setText(contact.mobile);
        // A missing or broken photo shows testphoto, as the other people lists do.
        Glide.with(context).load(contact.userPhoto).error(R.mipmap.testphoto).into(holder.photo);
        return convertView;
    }

    private final class ViewHolder {
        ImageView photo;
        TextView name;
        TextView phone;
    }
}
