package com.lordalin.snlibcommons.log2;

/**
 * One message waiting for upload; data is the text of a JSON object.
 */
class LogMessage {
    final String type;
    final String data;

    LogMessage(String type, String data) {
        this.type = type;
        this.data = data;
    }
}
