package com.prirevo.browser.comp;

public interface UrlClickListener {

	public void onClick2();
}
