/*
 * Reads license.expire as an ISO date and treats the license as expired when that date is missing,
 * cannot be parsed, or is earlier than today.
 */
package com.daldarix.web.Configuration;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 许可证配置，过期日期取自 license.expire (yyyy-MM-dd)<br>
 *
 */
@Component
public class LicenseConfig {

	@Value("${license.expire:}")
	private String expire;

	/**
	 * 没有日期、日期无法识别或已过期，均视为过期
	 */
	public boolean isExpire() {
		try {
			// The expiry day itself still counts as valid, because isBefore is false when both
			// dates are equal.
			return LocalDate.parse(expire).isBefore(LocalDate.now());
		} catch (DateTimeParseException e) {
			return true;
		}
	}
}
