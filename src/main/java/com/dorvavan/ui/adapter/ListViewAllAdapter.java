/*
 * Feeds a list view from ItemGroup objects, where each group names its own row layout and a set of
 * entries that fill views inside it. The caller's list is kept by reference in sourceList, while
 * getCount, getItem and getView read only displayList, a copy taken in the constructor and
 * refreshed by notifyDataSetChanged. getView builds a fresh ViewLayout per row, which inflates the
 * group's layout and applies each entry to the child view it names.
 */
package com.dorvavan.ui.adapter;

import app.model.group.IconEntry;
import app.model.group.ItemGroup;
import app.model.group.ListEntry;
import app.model.group.TextEntry;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/***
 * 列表适配器。会根据传入的数据项的不同，生成不同的列表显示布局。
 */
public final class ListViewAllAdapter extends BaseAdapter 
{
	
    /**
     * Used by getView to inflate each row's layout.
     */
    public Context context; 
    
    public List<ItemGroup> sourceList; //此参数用于存储当前适配器所表示的原始列表数据，数据从外部传入
    
    /*******
     * 显示用的列表，内容为原始数据列表的拷贝。
     * Adapter对数据的动态调整，都针对此列表，而非原始列表。
     */
    public ArrayList displayList=new ArrayList();
  
    
   /**
    * itemGroups must not be null, since ArrayList.addAll throws NullPointerException on null;
    * later edits to that list reach the display only after notifyDataSetChanged.
    */
   public ListViewAllAdapter(Context context, List<ItemGroup> itemGroups)
   {
        new ArrayList();
        this.context=context;     
        sourceList=itemGroups;
        //将原始列表中的项目拷贝到当前新列表中。
        displayList.addAll(itemGroups);
        
   }

   @Override
   public final int getCount() 
   { 
	   // Counts the copy, not sourceList, so items added to the source stay hidden until
	   // notifyDataSetChanged.
	   return displayList.size();
   } 

   @Override
   public final Object getItem(int position) 
   { 
       return displayList.get(position); 
   } 

   @Override
   public final long getItemId(int position) 
   { 
	   return position; 
   } 
   
   @Override
	public final void notifyDataSetChanged() 
   {
		//每次数据发生调整，Adapter调用notifyDataSetChanged方法后，都需要利用最新的原始数据更新显示列表
	   	displayList.clear();
	    // The copy is rebuilt before calling super so that observers asked to redraw read the new
	    // items through getCount and getView.
	    displayList.addAll(sourceList);
	    super.notifyDataSetChanged();
	}
   
   /*****
    * 每一项数据对象，就是一个List项目，由于项目的结构不一致，所以生成的视图布局就不一致。
    * 本方法的作用，就是将具体的数据对象，按照它的数据类型、或者特定内容，生成相应的视图布局。
    * 出现异常时返回传入的convertView。
    */
   @Override
   public final View getView(int position, View convertView, ViewGroup parent)
   { 
	   
	   // Any failure, such as a non-ItemGroup in the list or a bad layout id, is printed and
	   // convertView is returned instead, which may be null.
	   try
	   {
	    	ItemGroup content=(ItemGroup)displayList.get(position);
	    	
	        // A new row is built on every call; convertView is not reused.
	        ViewLayout itemView = new ViewLayout(context,content,position);
	    	
	    	return itemView;
       
	   }
       catch (Exception e)
       {
 	       e.printStackTrace();
 	   }
       return convertView;
   }
   
   
 /**
  * One list row: a LinearLayout that receives the group's inflated layout as its children and
  * keeps the group it was built from.
  */
 public class ViewLayout  extends LinearLayout {


    public ItemGroup content;

    public ViewLayout(Context context,ItemGroup contentInfo,int position) {
        super(context);
        //每个数据项中，保留了对数据源对象的引用
        this.content=contentInfo;
        //将列表数据项对应的布局，加载到当前视图中，
        //此处加载的是一个List项目的具体内容。

        LayoutInflater inflater =LayoutInflater.from(context);

        // index is used as the layout resource id; attaching the result to this view is what lets
        // the findViewById calls below reach the row's children.
        inflater.inflate(contentInfo.index, this, true);

        List<ListEntry> items=contentInfo.items;

        int size=items.size();
        if(size<=0)return ;
        for(int i=0;i<size;i++)
        {
            ListEntry entry=items.get(i);
            // kind 1 marks an icon entry and kind 0 a text entry; other kinds are ignored. A kind
            // that does not match the entry's class makes the cast throw ClassCastException, which
            // getView catches.
            switch(entry.kind)
            {
                case 1: //图标项
                {
                    IconEntry imageChange=(IconEntry) entry;
                    // position holds the id of the target view; if the row has no such child the
                    // entry is skipped.
                    ImageView image=(ImageView) findViewById(entry.position);
                    if(image!=null)
                    {

                        //执行需要进行的工作，包括图标、背景等的变化。
                        if(imageChange.visible)
                        {
                            image.setVisibility(View.VISIBLE);
                            //优先使用传递过来的Drawable。如果为空，则取图片的资源ID
                            Drawable drawable=imageChange.image;
                            if(drawable!=null)
                            {
                                image.setImageDrawable(drawable);
                            }
                            else
                            {
                                if(-1!=imageChange.position)
                                {
                                    image.setImageResource(imageChange.position);
                                }
                            }
                            Drawable background=imageChange.icon;
                            if(background!=null)
                            {
                                image.setBackgroundDrawable(background);
                            }
                            // Stores the list position on the icon so it can be read back from the
                            // view.
                            image.setTag(position);
                        }
                        else
                        {
                            image.setVisibility(View.GONE);
                        }

                    }
                }
                    break;
                case 0: //文字项
                {
                    TextEntry textChange=(TextEntry) entry;
                    TextView text = (TextView)findViewById(entry.position);
                    if(text!=null)
                    {
                        //执行需要进行的工作，包括文字和可见性的变化。
                        if(textChange.visible)
                        {
                            text.setVisibility(View.VISIBLE);
                            text.setText(textChange.text);
                        }
                        else
                        {
                            text.setVisibility(View.GONE);
                        }
                    }
                }

                    break;
                default:
                    break;
            }
        }

    }


    public ItemGroup getListViewContent()
       {
           return content;
       }
   }


}
