package unnamed;

/**
 * Enum value for the type of device.
 */
public enum DeviceType
{
	/**
	 * getCode returns the one-letter code, not the constant name.
	 */
	PHONE("P"),
	TABLET("T");
	
	private String code;
	
	private DeviceType(String code)
	{
		this.code = code;
	}
	
	public final String getCode()
	{
		return code;
	}
}
