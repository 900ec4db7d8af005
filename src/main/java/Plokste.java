/**
 * A rectangle with position, size and a placed flag. ID must differ between patterns of one set.
 */
class Plokste {
	// Instance vars
	int m_iLeft; 		// The Left coorinate of Ploksted
	int m_iTop; 		// The Top coordinate
	int m_iWidth; 		// Ploksted width
	int m_iHeight; 		// Ploksted heigth
	boolean m_bUsed; 	// Shows whether Ploksted is used=TRUE or not=FALSE
	int ID; 			// Number of Ploksted

	public Plokste(int nr) {
		this.m_iLeft = 0;
		this.m_iTop = 0;
		this.m_iWidth = 0;
		this.m_iHeight = 0;
		this.m_bUsed = false;
		ID = nr;
	}

	public Plokste(int left, int top, int width, int height, int nr,
			boolean used) {

		this.m_iLeft = left;
		this.m_iTop = top;
		this.m_iWidth = width;
		this.m_iHeight = height;
		this.m_bUsed = used;

		ID = nr;
	}

	public void setPlokste(int left, int top, int width, int height, boolean used) {

		this.m_iLeft = left;
		this.m_iTop = top;
		this.m_iWidth = width;
		this.m_iHeight = height;
		this.m_bUsed = used;
	}

	/**
	 * On a tie both getLargest and getSmallest return the shared value.
	 */
	public int getLargest() {
		return m_iWidth > m_iHeight ? m_iWidth : m_iHeight;
	}

	public int getSmallest() {
		return m_iWidth < m_iHeight ? m_iWidth : m_iHeight;
	}

	public int getArea() {
		return m_iWidth * m_iHeight;
	}
}
