/*
 * Shows one detail page for an item chosen on another screen. Three int extras from the launching
 * Intent pick a channel, a category within it and an item position. init looks up the views, reads
 * the extras and, through a switch on channel and then category, picks three string-array
 * resources and one drawable array. initView then reads all four at the item position and fills
 * the head, label, info and image views.
 */
package com.qualano.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualano.utils.IntentTags;

public class JiujiCategoryDetailActivity extends Activity {
	private TextView mTvHead;
	private TextView mTvLabel;
	private TextView mTvInfo;
	private ImageView mImage;

	/**
	 * Channel, category and item position read from the Intent. Each is -1 when its extra is
	 * absent, and the item position indexes every array that initView reads.
	 */
	private int mChannelId;
	private int mChannelIndex;
	private int mChannelItemIndex;

	/**
	 * Drawables are listed in the same order as the entries of the string arrays they are paired
	 * with in init. initView reads all four at one index, so an item added to a string array needs
	 * its image added at the same position here. This two-entry array is used for the JIBENPEIBEI
	 * category of every channel.
	 */
	private int[] mImage_jibenpeibei = { R.drawable.jiuji_image_jijiuxiang,
			R.drawable.jiuji_image_jijiushouce };

	/**
	 * Shared by the JIAYONG, CHEZAI and HUWAI channels. For item position 1, initView shows
	 * jiuji_image_shabu together with the second entry of each chuangshangbaoza string array.
	 */
	private int[] mImage_chuangshangbaoza = {
			R.drawable.jiuji_image_bengdai, R.drawable.jiuji_image_shabu,
			R.drawable.jiuji_image_sanjiaojin,
			R.drawable.jiuji_image_chuangketie,
			R.drawable.jiuji_image_zhixuedai,
			R.drawable.jiuji_image_guzhejiaban,
			R.drawable.jiuji_image_tanliwangmao, };

	/**
	 * Three entries, used only for the JIAYONG channel with the jiayong_qingjiexiaodu arrays.
	 * CHEZAI and HUWAI use the two-entry array below with the qingjiexiaodu arrays, so the two
	 * lists differ in length and are not interchangeable.
	 */
	private int[] mImage_jiayong_qingjiexiaodu = {
			R.drawable.jiuji_image_qingjieshijin,
			R.drawable.jiuji_image_jiujingmianqiu,
			R.drawable.jiuji_image_dianfumianbang,

	};

	private int[] mImage_qingjiexiaodu = {
			R.drawable.jiuji_image_qingjieshijin,
			R.drawable.jiuji_image_dianfumianbang, };

	/**
	 * Shared by the JIAYONG, CHEZAI and HUWAI channels and paired with R.array.changyongtools for
	 * heads and the changyonggongju arrays for labels and info.
	 */
	private int[] mImage_changyonggongju = {
			R.drawable.jiuji_image_yuantoujiandao,
			R.drawable.jiuji_image_yiyongjiaobu,
			R.drawable.jiuji_image_anquanbiezhen,
			R.drawable.jiuji_image_yiyongniezi,
			R.drawable.jiuji_image_yiyongshoutao, };

	private int[] mImage_yingjiyaopin = { R.drawable.jiuji_image_zhitongyao,
			R.drawable.jiuji_image_tangshangyaogao,
			R.drawable.jiuji_image_kangguominyao,
			R.drawable.jiuji_image_fengyoujing,
			R.drawable.jiuji_image_jiuxinwan, };

	private int[] mImage_jiayong_qita = { R.drawable.jiuji_image_tiwenji,
			R.drawable.jiuji_image_kouzhao, R.drawable.jiuji_image_bingdai,
			R.drawable.jiuji_image_tuiretie, };

	private int[] mImage_chezai_qiushenggongju = {
			R.drawable.jiuji_image_qiushengkoushao,
			R.drawable.jiuji_image_jundao, R.drawable.jiuji_image_baowentan,
			R.drawable.jiuji_image_jiushengchui, };

	private int[] mImage_chezai_qita = { R.drawable.jiuji_image_kouzhao,
			R.drawable.jiuji_image_bingdai, R.drawable.jiuji_image_yunchetie,
			R.drawable.jiuji_image_shoudiantong, };

	private int[] mImage_huwai_qiushenggongju = {
			R.drawable.jiuji_image_qiushengkoushao,
			R.drawable.jiuji_image_jundao, R.drawable.jiuji_image_baowentan,
			R.drawable.jiuji_image_huochai, R.drawable.jiuji_image_lazu, };

	/**
	 * Shared by the HUWAI and FANGZAI channels and paired with R.array.animal_hurt and the
	 * dongwushanghai arrays.
	 */
	private int[] mImage_dongwushanghai = { R.drawable.jiuji_image_quwenshui,
			R.drawable.jiuji_image_sheyao, R.drawable.jiuji_image_feizao,
			R.drawable.jiuji_image_shichu, };

	private int[] mImage_huwai_qita = { R.drawable.jiuji_image_kouzhao,
			R.drawable.jiuji_image_bingdai, R.drawable.jiuji_image_shoudiantong,
			R.drawable.jiuji_image_yuyi, R.drawable.jiuji_image_shuidai, };

	private int[] mImage_yingyangbuchong = {
			R.drawable.jiuji_image_yingjishui,
			R.drawable.jiuji_image_yingjikouliang, };

	/**
	 * The longest list, with ten drawables, so item positions 0 to 9 reach an image for the
	 * fangzai_qiushengtools arrays it is paired with.
	 */
	private int[] mImage_fangzai_qiushenggongju = {
			R.drawable.jiuji_image_qiushengkoushao,
			R.drawable.jiuji_image_jundao, R.drawable.jiuji_image_gongjuka,
			R.drawable.jiuji_image_baowentan, R.drawable.jiuji_image_huochai,
			R.drawable.jiuji_image_lazu, R.drawable.jiuji_image_tieqiao,
			R.drawable.jiuji_image_mianju, R.drawable.jiuji_image_jiushengchui,
			R.drawable.jiuji_image_taoshengsheng, };

	private int[] mImage_fangzai_qita = { R.drawable.jiuji_image_kouzhao,
			R.drawable.jiuji_image_bingdai, R.drawable.jiuji_image_shoudiantong,
			R.drawable.jiuji_image_shouyinji, R.drawable.jiuji_image_dianchi,
			R.drawable.jiuji_image_yingguangbeixin,
			R.drawable.jiuji_image_shuitong, R.drawable.jiuji_image_yuyi,
			R.drawable.jiuji_image_shoutao, R.drawable.jiuji_image_shuidai, };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, or its findViewById calls would find no views to
		// write into.
		setContentView(R.layout.jiuji_detail);
		init();
	}

	private void init() {
		mTvHead = (TextView) findViewById(R.id.jiuji_detail_head);
		mTvLabel = (TextView) findViewById(R.id.jiuji_detail_label);
		mTvInfo = (TextView) findViewById(R.id.jiuji_detail_info);
		mImage = (ImageView) findViewById(R.id.jiuji_detail_image);

		// A default of -1 stands for a missing extra in all three reads.
		mChannelId = getIntent().getIntExtra(IntentTags.JIUJI_CHANNEL, -1);
		mChannelIndex = getIntent().getIntExtra(
				IntentTags.JIUJI_CHANNEL_INDEX, -1);
		mChannelItemIndex = getIntent().getIntExtra(
				IntentTags.JIUJI_CHANNEL_ITEM_INDEX, -1);

		// Only -1 is treated as missing. When any extra is -1, nothing is set and the views keep
		// whatever the layout gives them, which also keeps -1 from ever reaching initView as an
		// array index.
		if (mChannelId != -1 && mChannelIndex != -1 && mChannelItemIndex != -1) {

			// The outer switch picks the channel and the inner switch picks the category. A value
			// that matches no case falls to default and sets no text or image.
			switch (mChannelId) {
			case JiujiActivity.CHANNEL_JIAYONG:
				switch (mChannelIndex) {
				case JiujiActivity.JIAYONG_JIBENPEIBEI:
					initView(R.array.jibenpeibei, R.array.jibenpeibei_label,
							R.array.jibenpeibei_info, mImage_jibenpeibei);
					break;
				case JiujiActivity.JIAYONG_CHUANGSHANGBAOZA:
					initView(R.array.chuangshangbaoza,
							R.array.chuangshangbaoza_label,
							R.array.chuangshangbaoza_info,
							mImage_chuangshangbaoza);
					break;
				case JiujiActivity.JIAYONG_QINGJIEXIAODU:
					initView(R.array.jiayong_qingjiexiaodu,
							R.array.jiayong_qingjiexiaodu_label,
							R.array.jiayong_qingjiexiaodu_info,
							mImage_jiayong_qingjiexiaodu);
					break;
				case JiujiActivity.JIAYONG_CHANGYONGGONGJU:
					// The head strings come from R.array.changyongtools, while labels and info
					// come from the changyonggongju arrays. All three must keep the same item
					// order.
					initView(R.array.changyongtools,
							R.array.changyonggongju_label,
							R.array.changyonggongju_info,
							mImage_changyonggongju);
					break;
				case JiujiActivity.JIAYONG_YINGJIYAOPIN:
					initView(R.array.yingjiyaopin, R.array.yingjiyaopin_label,
							R.array.yingjiyaopin_info, mImage_yingjiyaopin);
					break;
				case JiujiActivity.JIAYONG_QITA:
					initView(R.array.jiayong_qita, R.array.jiayong_qita_label,
							R.array.jiayong_qita_info, mImage_jiayong_qita);
					break;
				default:
					break;
				}
				break;
			case JiujiActivity.CHANNEL_CHEZAI:
				switch (mChannelIndex) {
				case JiujiActivity.CHEZAI_JIBENPEIBEI:
					initView(R.array.jibenpeibei, R.array.jibenpeibei_label,
							R.array.jibenpeibei_info, mImage_jibenpeibei);
					break;
				case JiujiActivity.CHEZAI_CHUANGSHANGBAOZA:
					initView(R.array.chuangshangbaoza,
							R.array.chuangshangbaoza_label,
							R.array.chuangshangbaoza_info,
							mImage_chuangshangbaoza);
					break;
				case JiujiActivity.CHEZAI_QINGJIEXIAODU:
					// CHEZAI uses the shared qingjiexiaodu arrays rather than the jiayong_ ones,
					// together with the two-entry image array.
					initView(R.array.qingjiexiaodu,
							R.array.qingjiexiaodu_label,
							R.array.qingjiexiaodu_info, mImage_qingjiexiaodu);
					break;
				case JiujiActivity.CHEZAI_CHANGYONGGONGJU:
					initView(R.array.changyongtools,
							R.array.changyonggongju_label,
							R.array.changyonggongju_info,
							mImage_changyonggongju);
					break;
				case JiujiActivity.CHEZAI_QIUSHENGGONGJU:
					initView(R.array.chezai_qiushengtools,
							R.array.chezai_qiushenggongju_label,
							R.array.chezai_qiushenggongju_info,
							mImage_chezai_qiushenggongju);
					break;
				case JiujiActivity.CHEZAI_QITA:
					initView(R.array.chezai_qita, R.array.chezai_qita_label,
							R.array.chezai_qita_info, mImage_chezai_qita);
					break;
				default:
					break;
				}
				break;
			case JiujiActivity.CHANNEL_HUWAI:
				switch (mChannelIndex) {
				case JiujiActivity.HUWAI_JIBENPEIBEI:
					initView(R.array.jibenpeibei, R.array.jibenpeibei_label,
							R.array.jibenpeibei_info, mImage_jibenpeibei);
					break;
				case JiujiActivity.HUWAI_CHUANGSHANGBAOZA:
					initView(R.array.chuangshangbaoza,
							R.array.chuangshangbaoza_label,
							R.array.chuangshangbaoza_info,
							mImage_chuangshangbaoza);
					break;
				case JiujiActivity.HUWAI_QINGJIEXIAODU:
					initView(R.array.qingjiexiaodu,
							R.array.qingjiexiaodu_label,
							R.array.qingjiexiaodu_info, mImage_qingjiexiaodu);
					break;
				case JiujiActivity.HUWAI_CHANGYONGGONGJU:
					initView(R.array.changyongtools,
							R.array.changyonggongju_label,
							R.array.changyonggongju_info,
							mImage_changyonggongju);
					break;
				case JiujiActivity.HUWAI_QIUSHENGGONGJU:
					initView(R.array.huwai_qiushengtools,
							R.array.huwai_qiushenggongju_label,
							R.array.huwai_qiushenggongju_info,
							mImage_huwai_qiushenggongju);
					break;
				case JiujiActivity.HUWAI_DONGWUSHANGHAI:
					// The head strings come from R.array.animal_hurt, which is paired with the
					// dongwushanghai label and info arrays; FANGZAI uses the same four arrays
					// below.
					initView(R.array.animal_hurt,
							R.array.dongwushanghai_label,
							R.array.dongwushanghai_info, mImage_dongwushanghai);
					break;
				case JiujiActivity.HUWAI_QITA:
					initView(R.array.huwai_qita, R.array.huwai_qita_label,
							R.array.huwai_qita_info, mImage_huwai_qita);
					break;
				default:
					break;
				}
				break;
			case JiujiActivity.CHANNEL_FANGZAI:
				switch (mChannelIndex) {
				case JiujiActivity.FANGZAI_JIBENPEIBEI:
					initView(R.array.jibenpeibei, R.array.jibenpeibei_label,
							R.array.jibenpeibei_info, mImage_jibenpeibei);
					break;
				case JiujiActivity.FANGZAI_YINGYANGBUCHONG:
					initView(R.array.yingyangbuchong,
							R.array.yingyangbuchong_label,
							R.array.yingyangbuchong_info, mImage_yingyangbuchong);
					break;
				case JiujiActivity.FANGZAI_QIUSHENGGONGJU:
					initView(R.array.fangzai_qiushengtools,
							R.array.fangzai_qiushenggongju_label,
							R.array.fangzai_qiushenggongju_info,
							mImage_fangzai_qiushenggongju);
					break;
				case JiujiActivity.FANGZAI_DONGWUSHANGHAI:
					initView(R.array.animal_hurt,
							R.array.dongwushanghai_label,
							R.array.dongwushanghai_info, mImage_dongwushanghai);
					break;
				case JiujiActivity.FANGZAI_QITA:
					initView(R.array.fangzai_qita, R.array.fangzai_qita_label,
							R.array.fangzai_qita_info, mImage_fangzai_qita);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Reads each string-array resource and the image array at mChannelItemIndex. Every one of them
	 * must have more entries than that index, or an ArrayIndexOutOfBoundsException is thrown.
	 * Example: with the jibenpeibei arrays and item position 1, the three text views get the
	 * second string of each array and the image view gets jiuji_image_jijiushouce.
	 */
	private void initView(int head, int label, int info, int[] image) {

		// getStringArray loads the whole array on each call, but only the one entry is used.
		mTvHead.setText(getResources().getStringArray(head)[mChannelItemIndex]);

		mTvLabel.setText(getResources().getStringArray(label)[mChannelItemIndex]);

		mTvInfo.setText(getResources().getStringArray(info)[mChannelItemIndex]);

		mImage.setImageResource(image[mChannelItemIndex]);
	}

}
