/*
 * Shows a grid of three section tiles and opens ChildBookActivity for the tapped one.
 * constructClasses builds two parallel lists in the same order: classesItems, holding each tile's
 * icon, name and target activity, and al, the icon-only maps the SimpleAdapter draws. onItemClick
 * uses the tapped position to pick both the target class and the section id from index, so all
 * three stay aligned by position.
 */
package com.galteria.education.teacher.ui.earlyeducation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.BaseFragment;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.ClassesItem;
import com.galteria.education.teacher.widget.HeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class EarlyEduFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	
    GridView gv=null;
    ArrayList<HashMap<String,Object>> al=null;
    private HeaderView mHeaderView;
    List<ClassesItem> classesItems=null;

	public EarlyEduFragment(BaseApplication app, Activity activity,
			Context context) {
		super(app, activity, context);
	}
	
	@SuppressLint("ValidFragment")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_earlyedu, container, false);
		// Views must be looked up before initData, which sets the adapter and the click listener
		// on gv.
		findViewById();
		initData();
		return mView;
	}

	@Override
	protected void initData() {
	        // constructClasses runs first because the adapter is built over al, which it creates.
	        constructClasses();

	        // Only the "icon" key is bound, to the item's image view, so tile names are kept in
	        // classesItems but not shown by the grid.
	        SimpleAdapter sa =new SimpleAdapter(getActivity(), al,             //设置Adapter适配数据
	            R.layout.classes_items, new String[]{"icon"                               //添加项目内容，
	        }, new int[]{R.id.tv_classes_itemImage
	        });
	        gv.setAdapter(sa);
	        gv.setOnItemClickListener(this);   
	}

	private void findViewById() {
		gv=(GridView) mView.findViewById(R.id.gv_early_edu);
		mHeaderView=(HeaderView)mView.findViewById(R.id.headerview);
	}
	
	public void constructClasses(){

        List<Integer> resIdList =new ArrayList<Integer>();                                        //存放资源的数组
        List<String> namesList =new ArrayList<String>();                                          //存放名称的数组
        List<Class> classesList =new ArrayList<Class>();                                          //存放类的数组

        resIdList.add(R.mipmap.ic_tongshuguan);                                                           //添加资源
        namesList.add("童书馆");                                                               //添加名称

        classesList.add(ChildBookActivity.class);                                              //添加类

        resIdList.add(R.mipmap.ic_jinchengleyuan);

        namesList.add("锦程乐园");
        classesList.add(ChildBookActivity.class);

        resIdList.add(R.mipmap.ic_gushihui);

        namesList.add("故事汇");
        classesList.add(ChildBookActivity.class);

        classesItems =new ArrayList<ClassesItem>();                                               //声明含有ClassesItem实体的List数组
        al =new ArrayList<HashMap<String,Object>>();                                              //声明含有Map键值对的ArrayList数组

        // Each index i is read from all three lists, so adding a tile means adding one entry to
        // each list, in the same order.
        for(int i=0;i<resIdList.size();i++){                                                      //for循环体，创建添加模块
            ClassesItem classesItem =new ClassesItem(resIdList.get(i), namesList.get(i), classesList.get(i));
            classesItems.add(classesItem);

            HashMap<String,Object> map =new HashMap<String,Object>();
            map.put("icon", resIdList.get(i));

            al.add(map);
        }

    }
	
	/**
	 * Section ids by tile position: tile 0 sends 98, tile 1 sends 64, tile 2 sends 99. The array's
	 * length must match the tile count, or onItemClick will index past its end.
	 */
	private int[] index = new int[]{98,64,99};
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        Class targetClass = classesItems.get(position).getActivity();

        Bundle bundle = new Bundle();
        // The key matches the extra ChildBookActivity reads with getIntExtra.
        bundle.putInt("earlyEdu", index[position]);

        startActivity(targetClass, bundle);
    }

}
