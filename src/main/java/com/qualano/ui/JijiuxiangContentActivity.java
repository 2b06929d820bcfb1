/*
 * Displays the detail page for one item picked from either the first-aid kit list or the emergency
 * bag list. onCreate reads the launching extras: the key "jjx" or "yjb" chooses the string array
 * for the title, the image prefix and the text asset, and the 1-based "position" chooses the entry
 * in each. The image comes from assets/<prefix>_<position>.jpg and the body text from
 * <prefix>.txt, decoded as GB2312 and cut into sections by regStr. The back image closes the
 * screen.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

public class JijiuxiangContentActivity extends Activity{

	ImageView topBack;
	TextView topText;
	TextView topTitle;
	ImageView jijiuxiangImage;
	TextView jijiuxiangText;
	//位置值
	int position;
	String topTitleText;
	String jijiuxiangTextText;
	String topTextText;
	//图片
	Bitmap bmp;
	String texts;
	String assetsPath;
	//上下文
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		 // Called after super.onCreate but still before setContentView, which is the point the
		 // window feature must be requested by.
		 this.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
		setContentView(R.layout.jijiuxiang_content);
		context =this.getApplication();
		initView();
		topTextText =getString(R.string.jiuji_name);
		
       Intent intent=getIntent();
 	   Bundle bundle=intent.getExtras();
 	  System.out.println("jijiuxiangcontent");
        // Without extras neither branch runs and the views keep their layout defaults.
        if(bundle!=null){
      	  if(bundle.containsKey("jjx")){      		  
          	   position=bundle.getInt("position");
          	   topText.setText(getString(R.string.jiuji_jijiuxiang_button_text));
          	   // Title arrays are 0-based while position is 1-based, hence position-1; position 1
          	   // selects the array's first entry.
          	   topTitleText=context.getResources().getStringArray(R.array.array_jijiuxiang)[position-1];
          	   bmp=getAssetsBitmap("jjx_"+position+".jpg");
          	   jijiuxiangImage.setImageBitmap(bmp);
          	   topTitle.setText(topTitleText);
          	   // Only IOException is caught here; a position past the last text section makes
          	   // regStr throw ArrayIndexOutOfBoundsException, which is not handled.
          	   try{
           		   System.out.println("jijiuxiangcontent position="+position);
           		   // regStr indexes the split text by position itself, not position-1; this lines
           		   // up only when the file begins with a separator, because the leading empty
           		   // piece then fills index 0.
           		   texts=regStr(openTxt("jjx").trim(),position);
                 jijiuxiangText.setText(texts);  
                 }catch(IOException e){
                	 e.printStackTrace();
                 }       	  
          		  } 	  
      	  if(bundle.containsKey("yjb")){
           	   position=bundle.getInt("position");
           	   topText.setText(getString(R.string.jiuji_yingjibao_button_text));
           	   topTitleText=context.getResources().getStringArray(R.array.array_yingjibao)[position-1];
           	   bmp=getAssetsBitmap("yjb_"+position+".jpg");
           	   jijiuxiangImage.setImageBitmap(bmp);
           	   topTitle.setText(topTitleText);
           	   try{
               		   System.out.println("jijiuxiangcontent position="+position);
               		   texts=regStr(openTxt("yjb").trim(),position);
                     jijiuxiangText.setText(texts);  
                     }catch(IOException e){
                    	 e.printStackTrace();
                     }
          }       
      } 
  
  topBack =(ImageView)findViewById(R.id.new_settings_back);
  topBack.setOnClickListener(new View.OnClickListener(){

	@Override
	public void onClick(View v) {
		JijiuxiangContentActivity.this.finish();
		
	}});			
	}
	/**
	 * 初始化View
	 */
	private void initView(){
		topText = (TextView)findViewById(R.id.jijiu_topText);
		topTitle = (TextView)findViewById(R.id.jijiuxiang_top_title);
		jijiuxiangImage = (ImageView)findViewById(R.id.jijiuxiang_image);
		jijiuxiangText = (TextView)findViewById(R.id.jijiuxiang_text);
	}
	
	//从assets 文件夹中读取图片
	private Bitmap getAssetsBitmap(String filename){
		// Returns null when the asset is missing or cannot be decoded, and setImageBitmap then
		// shows no image.
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
         try {
             InputStream is = am.open(filename);
             image = BitmapFactory.decodeStream(is);
             is.close();
         } catch (IOException e) {
             e.printStackTrace();
         }
		return image;
	}

	private  String openTxt(String path) throws IOException {
		  InputStream is = context.getAssets().open(path+".txt"); 
		  // 50000 is only the starting capacity; the buffer grows as bytes are appended one at a
		  // time from read().
		  ByteArrayBuffer bb = new ByteArrayBuffer(50000);
		  try{
		   while (true) {
		    int current = is.read();
		    if (current == -1) {
		     break;
		    }
		    bb.append(current);
		   }
		  }catch (Exception e) {
		   e.printStackTrace();
		  }finally{
		   is.close();
		  }
		  return EncodingUtils.getString(bb.toByteArray(), "GB2312");
		 }
		
	public String regStr(String str,int num){
			String reg="[@,#]+" ;
			System.out.println(reg);      
	              String[] splitted = str.split(reg);
	             //数组的默认序号从零开始						      
	              return splitted[num]; 	        
	 }

}
