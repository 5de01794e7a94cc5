package com.zalravia.activity;

/**
 * Second base of the older result screens (score, challenge result); the same as BaseActivity.
 */
public class BaseActivity2 extends BaseActivity {
}
