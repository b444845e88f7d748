/*
 * Serializable record for one image slot: whether it has an image, its int position, and an id and
 * path string.
 */
package com.tordetia.wmholidayapp.bean;

import java.io.Serializable;

public class CommentImgModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 是否有图片 */
	public boolean isHaveImg = false;

	public int position;

	public String imgId;
	public String imgpath;

}
