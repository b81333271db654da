// Stand-in for the Cocos2d-x Lua bridge: prints what would reach the Lua function of each handle.
package org.cocos2dx.lib;

public class Cocos2dxLuaJavaBridge {
	public static void callLuaFunctionWithString(int handle, String message) {
		System.out.println("lua " + handle + ": " + message);
	}

	public static void releaseLuaFunction(int handle) {
		System.out.println("lua " + handle + " released");
	}
}
