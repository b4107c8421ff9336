package com.seldalio.conf;

public class SeldalioDefs
{
	// Its presence tells CreditCard that stored pans carry a token after the broken bar.
	public static final int BOOK_JOB_VERSION = 1;
}
