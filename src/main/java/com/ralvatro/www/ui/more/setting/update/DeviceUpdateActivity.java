/*
 * An empty class with no members or behaviour.
 */
package com.ralvatro.www.ui.more.setting.update;

public class DeviceUpdateActivity {

}
