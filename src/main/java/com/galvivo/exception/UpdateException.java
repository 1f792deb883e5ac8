package com.galvivo.exception;

/**
 * Failure of the app update (UpdateHelper): the APK did not download, or its MD5 does not match
 * the version answer.
 */
public class UpdateException extends BaseException {

    public enum Error {
        Download_error("下载更新失败"),
        Md5_error("安装包校验失败");

        private final String message;

        Error(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private final Error error;

    public UpdateException(Error error) {
        super(error.getMessage());
        this.error = error;
    }

    public Error getError() {
        return error;
    }
}
