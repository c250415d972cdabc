package com.galtenex.mobile.android.cds.smf.content.model.upkeep;

import java.util.ArrayList;
import java.util.List;
import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;
import com.galtenex.mobile.android.cds.smf.content.model.item.TextList;

/**
 * Upkeep record of one product: text rows (fieldCode marks the FAQ and specification links),
 * pictures, the invoice picture name and the days of upkeep left.
 */
public class GetUpkeepInfoResponseDto {

	private String argotUaid;
	private String img;
	private Integer day;
	private List<TextList> textList = new ArrayList<TextList>();
	private List<ImgList> imgList = new ArrayList<ImgList>();

	public String getArgotUaid() {
		return argotUaid;
	}

	public void setArgotUaid(String argotUaid) {
		this.argotUaid = argotUaid;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public Integer getDay() {
		return day;
	}

	public void setDay(Integer day) {
		this.day = day;
	}

	public List<TextList> getTextList() {
		return textList;
	}

	public void setTextList(List<TextList> textList) {
		this.textList = textList;
	}

	public List<ImgList> getImgList() {
		return imgList;
	}

	public void setImgList(List<ImgList> imgList) {
		this.imgList = imgList;
	}
}
