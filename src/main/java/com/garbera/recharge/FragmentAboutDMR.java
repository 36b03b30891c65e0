package com.garbera.recharge;

/** "Contact Us" of the DMR mode: the same screen as FragmentAbout. */
public class FragmentAboutDMR extends FragmentAbout {
}
