/*
 * Keeps one lazily created SharedPreferences file named by SP_NAME and reads and writes boolean
 * flags in it. Each accessor calls initSP first, so callers need no setup step. When the
 * preferences cannot be obtained, writes and reads both return false.
 */
package com.mitaro.writingseasons.util

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import com.mitaro.writingseasons.MyApp

object SPUtils {
    const val SP_NAME = "SHU_XIE_SI_JI"
    /**
     * Its value is SP_NAME joined to "_USER_SERICE", and it is used as the key for the
     * service-agreement flag.
     */
    const val SP_NAME_USER_SERICE = "${SP_NAME}_USER_SERICE"

    

    private var mSharedPreferences :SharedPreferences ?= null

    /**
     * 初始化 SP工具类
     */
    fun initSP(context: Application ?=null){
        // The first successful init wins, and an Application passed later is ignored.
        if (mSharedPreferences!=null) return
        mSharedPreferences =
                        if (context == null)
                            try {
                                MyApp.application.getSharedPreferences(
                                    SP_NAME,
                                    Context.MODE_PRIVATE
                                )
                            } catch (e: Exception) {
                                // The field stays null, so the next accessor call tries again.
                                null
                            }
                        else
                            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }
    
    fun putBoolean(name :String,value :Boolean):Boolean{
        initSP()
        return mSharedPreferences?.run {
            val editor = mSharedPreferences?.edit()
            editor?.putBoolean(name,value)
            // commit writes synchronously and returns whether the write succeeded.
            editor?.commit()
        } ?:false
    }

    fun isBoolean(name :String,
                   defValue: Boolean = false):Boolean{
        initSP()
        return try {
            mSharedPreferences?.run {
                 // When no preferences are available, the result is false even if defValue is
                 // true.
                 getBoolean(name,defValue)
            } ?:false
        }catch (e:Exception){
            // getBoolean throws ClassCastException when the key holds a value of a different type,
            // and this catch turns that into false.
            false
        }
    }

    fun isUserAgreeService():Boolean = isBoolean(SP_NAME_USER_SERICE)
    fun setUserAgreeService() {
        putBoolean(SP_NAME_USER_SERICE,true)
    }
}
