/*
 * Renders a list of courses in one of several layouts chosen by whitchView. Each row shows a type
 * icon picked from the URL suffix, the name, and some mix of date, status label and download
 * state. The download-aware layouts look each course up in the local database by id and write the
 * result back into the course's ifDownload flag. The holder field is reassigned on every getView
 * call and read by settype, so settype must run only after the holder for the current row is set.
 */
package com.galteria.education.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.utils.greendao.Course;
import com.galteria.education.teacher.utils.greendao.DBManager;

import java.util.List;

public class CourseAdapter extends BaseAdapter {

	/**
	 * Selects the row layout; 17, 18 and 19 have their own cases, and every other value, including
	 * the default 0, uses the full layout.
	 */
	private int whitchView=0;
    LayoutInflater inflater;
    List<Course> mCourseList;
    DBManager mDbHelper;
    /**
     * Holder of the row being built, shared between getView and settype instead of being passed.
     */
    private ViewHolder holder;
    Context mContext;

    public CourseAdapter(List<Course> courseList,Context context) {
        mCourseList = courseList;
        inflater = LayoutInflater.from(context);
        mContext=context;
        mDbHelper= DBManager.getInstance(context);
    }

    @Override
    public int getCount() {
        return mCourseList == null ? 0 : mCourseList.size();
    }

    @Override
    //得到指定数据
    public Object getItem(int position) {
        return mCourseList.get(position);
    }

    @Override
    //得到指定数据对应的行（视图）
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycles rows: a new view looks up its child views once and caches them in its tag, and
        // a reused view gets them back from the tag.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.course_list_item,null);

            holder.sourceType=(ImageView)convertView.findViewById(R.id.iv_type);
            holder.name=(TextView)convertView.findViewById(R.id.tv_name);
            holder.date=(TextView)convertView.findViewById(R.id.tv_date);
            holder.state=(TextView)convertView.findViewById(R.id.tv_state);
            holder.ifDownload=(TextView)convertView.findViewById(R.id.tv_ifdownload);
            holder.iv_delete=(ImageView)convertView.findViewById(R.id.iv_delete);
            holder.tv_play=(TextView)convertView.findViewById(R.id.tv_play);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        Course tcourse=mCourseList.get(position);
        // null when the course has not been downloaded
        Course dbCourse = null;
        if (tcourse.id != null) {
            dbCourse = mDbHelper.queryCourseList(tcourse.id);
        }


        // Case 18 shows only the first 19 characters of created; 17 adds the status label; 19
        // shows download state with a 10-character date; the default combines download state,
        // status label and the 10-character date. created must be at least as long as the cut, or
        // substring throws.
        switch(whitchView){
            case 18:
                holder.date.setText(tcourse.created.substring(0, 19));
                break;
            case 17:
                holder.date.setText(tcourse.created.substring(0, 19));
                holder.state.setText(setState(tcourse.resType));
                break;
            case 19:
                holder.ifDownload.setVisibility(View.VISIBLE);
                holder.iv_delete.setVisibility(View.VISIBLE);
                // Marks the course downloaded exactly when the database has a record for its id,
                // so a course with a null id counts as not downloaded.
                tcourse.ifDownload=dbCourse == null ? false : true;
                if(tcourse.ifDownload)
                {
                    holder.ifDownload.setText("(已下载)删除");
                    holder.tv_play.setVisibility(View.VISIBLE);
                    holder.iv_delete.setImageResource(R.mipmap.ic_del_gray);
                }else{
                    holder.ifDownload.setText("(未下载)下载");
                    holder.tv_play.setVisibility(View.GONE);
                    holder.iv_delete.setImageResource(R.mipmap.ic_download);
                }
                holder.date.setText(tcourse.created.substring(0, 10));
                break;
            default:
                holder.ifDownload.setVisibility(View.VISIBLE);
                holder.iv_delete.setVisibility(View.VISIBLE);
                tcourse.ifDownload=dbCourse == null ? false : true;
                if(tcourse.ifDownload)
                {
                    holder.ifDownload.setText("(已下载)删除");
                    holder.tv_play.setVisibility(View.VISIBLE);
                    holder.iv_delete.setImageResource(R.mipmap.ic_del_gray);
                }else{
                    holder.ifDownload.setText("(未下载)下载");
                    holder.tv_play.setVisibility(View.GONE);
                    holder.iv_delete.setImageResource(R.mipmap.ic_download);
                }
                holder.state.setText(setState(tcourse.resType));
                holder.date.setText(tcourse.created.substring(0, 10));
                break;
        }

        String url=tcourse.url;
        settype(url);
        Course course=tcourse;
        holder.name.setText(course.name);
        return convertView;
    }

    private void settype(String url) {
        // Checks suffixes in order: docx and doc get the word image, mp3 and m4a the mp3 image,
        // ppt and pptx the ppt image, and anything else, empty included, the video image. url must
        // not be null.
        if(url.endsWith("docx")||url.endsWith("doc"))
            holder.sourceType.setImageResource(R.mipmap.word);
        else if(url.endsWith("mp3")||url.endsWith("m4a"))
            holder.sourceType.setImageResource(R.mipmap.mp3);
        else if(url.endsWith("ppt")||url.endsWith("pptx"))
            holder.sourceType.setImageResource(R.mipmap.ppt);
        else
            holder.sourceType.setImageResource(R.mipmap.video);
    }

    /**
     * Maps resType codes 0 to 4 to fixed labels, and any other code gives an empty label. resType
     * must not be null, because equals is called on it.
     */
    private String setState(String resType) {
        String state="";
        if(resType.equals("0"))
            state= "微课程资源";
        else if(resType.equals("1"))
            state="私人资源";
        else if(resType.equals("2"))
            state="审核中";
        else if(resType.equals("3"))
            state="审核未通过";
        else if(resType.equals("4"))
            state="等待老师确认";

        return state;
    }


    /**
     * Takes effect on the next getView call; rows already on screen are not redrawn by this call.
     */
    public void setWhitchView(int view){
        this.whitchView=view;
    }

    private final class ViewHolder {
        public ImageView sourceType;
        public TextView name;
        public TextView date;
        public TextView state;
        public TextView ifDownload;
        public TextView tv_play;
        ImageView iv_delete;
    }
}
