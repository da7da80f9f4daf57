/*
 * Fills a grid of lesson cells from a list of Lesson objects through the BaseAdapter callbacks.
 * getView reuses a recycled cell's ViewHolder from its tag and makes each cell a square a third of
 * the screen wide. It alternates background shades by position, gives the subject name a randomly
 * picked accent color and writes the start-end time range. setData swaps the list and asks the
 * grid to redraw.
 */
package com.galteria.education.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.Lesson;
import com.galteria.education.teacher.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class LessonAdapter extends BaseAdapter{
	List<Lesson> data;
	private String[] colorString = new String[]{"#ff8603","#00b7ee","#ffdb01"};
	private String[] bgClolor = new String[]{"#f6f6f6","#ffffffff"};
    private LayoutInflater inflater;  
    /**
     * Holds only the holder from the latest getView call; each call reassigns it before use.
     */
    private ViewHolder holder;
    private Context context;
    private final class ViewHolder {
		 public RelativeLayout lessonRl;
	      public TextView lessonName;
	      public TextView time;
    }
	
    public LessonAdapter(Context context, List<Lesson> data) {
        this.context = context;  
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }
	@Override
	public int getCount() {
		return data==null?0:data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void setData(ArrayList<Lesson> data){
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 // A new cell inflates the layout and caches its three views in a ViewHolder stored as the
		 // view's tag, so recycled cells skip findViewById.
		 if (convertView == null) {
			 holder = new ViewHolder();
			 convertView = inflater.inflate(R.layout.classes_lesson_grid_item, null);
             holder.lessonName = (TextView)convertView.findViewById(R.id.tv_lesson_name);
             holder.time = (TextView)convertView.findViewById(R.id.tv_lesson_time);
             convertView.setTag(holder);
             holder.lessonRl = (RelativeLayout) convertView.findViewById(R.id.lessonRl);
         }else {
             holder = (ViewHolder)convertView.getTag();  
         }
		 Lesson info = data.get(position);
		 // Math.random()*3 truncated gives index 0, 1 or 2, so a cell's color can change every
		 // time it is rebound.
		 holder.lessonName.setTextColor(Color.parseColor(colorString[(int) (Math.random()*3)]));
		 // Even positions get #f6f6f6 and odd ones white; for example, position 5 gives 5 % 2 = 1,
		 // which is white.
		 holder.lessonRl.setBackgroundColor(Color.parseColor(bgClolor[position%2]));
		 // On a screen 1080 pixels wide each cell becomes 360 by 360.
		 int width = AppUtil.getScreenWidth(context)/3;
		 LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
		 holder.lessonRl.setLayoutParams(layoutParams);
		 holder.lessonName.setText(info.subjectName);
		 // Each time is cut to its first five characters, so "08:30:00" and "10:00:00" show as
		 // "08:30-10:00". When either time has five characters or fewer, the time view is not
		 // written.
		 if(info.beginTime.length()>5&&info.endTime.length()>5){
			 holder.time.setText(info.beginTime.substring(0, 5)+"-"+info.endTime.substring(0, 5));
		 }
		return convertView;
	}

}
