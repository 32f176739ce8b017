/*
 * Checked exception that carries a server-side error message.
 */
package com.fenlerix.mht2.baserx;

/**
 * 封装服务器异常
 */
public class ServerException extends Exception {
    public ServerException(String msg) {
        super(msg);
    }

}
