package com.alvonix.accounting.common.result;

/**
 * Data of the calls that answer with nothing beyond the ResultVo wrapper.
 */
public class Empty {
}
