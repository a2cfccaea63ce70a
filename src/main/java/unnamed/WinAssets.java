package unnamed;

final class WinAssets extends vg
{
	fs cupTexture;
	fs shineTexture;
	ga font;
	gf buttonImage;

	@Override
	final void a()
	{
		this.cupTexture = c("cup");
		this.shineTexture = c("shine");
		this.font = d("20th");
		this.buttonImage = b("button");
	}
}
